/*
 * Feeds a grid of face items to a GridView: each cell shows a face's icon read from a local file,
 * its name, and a badge image when the face has a nonzero noble id. Cells are recycled through a
 * view holder kept in the cell's tag. A click on a cell's layout comes back to this adapter, which
 * reads the FaceInfo stored on that layout and passes it to the listener set by
 * setOnFaceClickListener; with no listener set, the click is dropped.
 */
package com.dratavan.erban.ui.widget.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<FaceInfo> faces;
    /**
     * Receives the tapped face; it may stay null, and then onClick does nothing.
     */
    private OnFaceClickListener clickListener;

    public void setOnFaceClickListener(OnFaceClickListener listener){
        this.clickListener = listener;
    }

    public FaceGridAdapter(Context context,List<FaceInfo> faces) {
        this.faces = faces;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return faces == null ? 0 : faces.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new cell is inflated and its child views are looked up once, and the holder is stored
        // in its tag; a recycled cell reuses that holder, so the lookups are not repeated on each
        // bind.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_face, null);
            holder.faceImage = view.findViewById(R.id.face_image);
            holder.faceName = view.findViewById(R.id.face_name);
            holder.faceLayout = view.findViewById(R.id.face_layout);
            holder.nobleTagImage = (ImageView)view.findViewById(R.id.iv_noble_tag);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        FaceInfo faceInfo = faces.get(position);
        // The FaceInfo rides on the clickable layout's tag so the one shared onClick can tell
        // which face was tapped; it is set again on every bind because recycled cells move between
        // positions.
        holder.faceLayout.setTag(faceInfo);
        holder.faceLayout.setOnClickListener(this);
        File file = new File(faceInfo.getFacePath(faceInfo.getIconImageIndex()));
        ImageLoader.loadFile(BasicConfig.INSTANCE.getAppContext(), file, holder.faceImage);
        holder.faceName.setText(faceInfo.getCNName());
        int nobleId = faceInfo.getNobleId();
        // A zero noble id clears the badge explicitly, since a recycled cell could still hold the
        // badge of the face it showed before.
        if(nobleId == 0){
            holder.nobleTagImage.setImageDrawable(null);
        }else{
            // The resource name is badge_, then the id, then _1; noble id 3 gives badge_3_1.
            NobleUtil.loadResource(new StringBuilder().append("badge_").append(nobleId).append("_").append("1").toString(), holder.nobleTagImage);
        }
        return view;
    }

    private class ViewHolder {
        private ImageView faceImage;
        private TextView faceName;
        private View faceLayout;
        private ImageView nobleTagImage;
    }


    @Override
    public void onClick(View v) {
        if(clickListener != null){
            // The tag was set in getView, so the cast holds for every view this adapter
            // registered.
            FaceInfo faceInfo = (FaceInfo) v.getTag();
            clickListener.onFaceClick(faceInfo);
        }
    }

    public interface OnFaceClickListener {
        void onFaceClick(FaceInfo faceInfo);
    }
}
