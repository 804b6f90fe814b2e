/*
 * Shows a bottom-sheet dialog where the user picks a face to send, split into a normal tab and a
 * noble tab over the faces held by DynamicFaceModel. onCreate registers with EventBus and calls
 * initViews, which picks the tab, builds the matching list through getNormalFaces or getNobleFaces
 * (each passed through the optional filter listener) and hands it to showFaceGrid. A
 * FaceIsReadyEvent reruns initViews, and detaching from the window unregisters. The chosen tab is
 * kept in a static field, so a new dialog opens on the tab the previous one ended on. Tapping a
 * face either sends it or opens NobleOpenDialog, then closes this dialog.
 */
package com.dratavan.erban.ui.widget.c;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.widget.FixedTouchViewPager;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.dialog.NobleOpenDialog;
import com.dratavan.xchat_android_core.room.event.FaceIsReadyEvent;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceSelectDialog extends BottomSheetDialog implements View.OnClickListener, FaceGridAdapter.OnFaceClickListener {
    private Context context;
    private FixedTouchViewPager viewPager;
    private TextView nobleTabView;
    private TextView normalTabView;
    /**
     * nobleTab and normalTab are the only two values currentTab takes.
     */
    private static int nobleTab = 1;
    private static int normalTab = 0;
    private static int currentTab = normalTab;
    /**
     * Optional hook applied to each face list before display; whatever it returns replaces the
     * list, and null here leaves the lists as built.
     */
    private OnFilterListener filterListener;

    public FaceSelectDialog(@NonNull Context context) {
        super(context,R.style.ErbanBottomSheetDialogBlack);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_bottom_face);
        // Pairs with the unregister in onDetachedFromWindow; while registered, each
        // FaceIsReadyEvent rebuilds the tabs and grid.
        EventBus.getDefault().register(this);
        View rootView = findViewById(R.id.rl_dynamic_face_dialog_root);

        initViews(rootView);

        FrameLayout bottomSheet = (FrameLayout) this.findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            //处理该属性的显示隐藏
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // The collapsed height comes from the dialog_face_height dimension, and collapsing
            // stays enabled so the sheet can rest at that height.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight((int) context.getResources().getDimension(R.dimen.dialog_face_height));
            // setHideable(false) is posted to the sheet's message queue, so it runs after onCreate
            // has returned rather than during it.
            bottomSheet.post(new java.lang.Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet)).setHideable(false);
                }
            });
        }

        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
    }

    private void initViews(View rootView) {
        nobleTabView = rootView.findViewById(R.id.tv_noble_face_tab);
        normalTabView = rootView.findViewById(R.id.tv_normal_face_tab);
        viewPager = (FixedTouchViewPager) rootView.findViewById(R.id.viewpager);

        // Listeners are set again on each rerun from the event; setting replaces the previous
        // listener, so a tap still fires once.
        nobleTabView.setOnClickListener(this);
        normalTabView.setOnClickListener(this);

        List<FaceInfo> showFaceInfos = null;

        // A saved noble tab is tried first, and the next block falls back to normal if it gave
        // nothing. Example: currentTab is noble and the noble list is empty, so currentTab becomes
        // normal and the normal list is shown.
        if(currentTab == nobleTab){
            showFaceInfos = getNobleFaces();
            updateTabs(true);
        }

        if(ListUtils.isEmpty(showFaceInfos) || currentTab == normalTab){
            currentTab = normalTab;
            showFaceInfos = getNormalFaces();
            updateTabs(false);
        }

        // When the chosen list is null or empty, only a toast is shown and the pager keeps
        // whatever adapter it had; a later FaceIsReadyEvent runs this again.
        if(null == showFaceInfos || showFaceInfos.size() == 0){
            ToastUtils.show("表情准备中...");
            return;
        }
        showFaceGrid(showFaceInfos);
    }

    private void showFaceGrid(List<FaceInfo> faceInfos) {
        // All faces go on a single page: one GridView holding the whole list, wrapped in a
        // one-item pager adapter.
        List<View> pages = new ArrayList<View>();
        // Inflated against the pager for its layout params but not attached; FacePagerAdapter adds
        // it when the pager asks for the page.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_face_grid_view, viewPager, false);

        GridView gplay = (GridView) v.findViewById(R.id.gridView);
        FaceGridAdapter adapter = new FaceGridAdapter(context, faceInfos);
        adapter.setOnFaceClickListener(this);
        gplay.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pages.add(v);

        FacePagerAdapter pager = new FacePagerAdapter(pages);
        // A fresh adapter is set on every call, so a tab switch replaces the page rather than
        // updating it.
        viewPager.setAdapter(pager);
        pager.notifyDataSetChanged();
    }

    private List<FaceInfo> getNormalFaces() {
        List<FaceInfo> showFaceInfos = new ArrayList<>();
        List<FaceInfo> activityFaces = DynamicFaceModel.get().getFaceInfos();
        // Returns a new list, empty when the model has no faces; the result is null only if the
        // filter listener returns null.
        if(ListUtils.isEmpty(activityFaces)){
            return showFaceInfos;
        }

        for (int index = 0; index < activityFaces.size(); index++) {
            // A face counts as normal if it is not flagged noble or its noble id is 0, while
            // getNobleFaces takes faces flagged noble or with an id above 0; a face flagged noble
            // with id 0, or unflagged with a positive id, passes both tests.
            if(!activityFaces.get(index).isNobleFace() || activityFaces.get(index).getNobleId() == 0){
                showFaceInfos.add(activityFaces.get(index));
            }
        }

        if(filterListener != null){
            showFaceInfos = filterListener.onFilter(showFaceInfos);
        }

        return showFaceInfos;
    }

    private List<FaceInfo> getNobleFaces() {
        List<FaceInfo> showFaceInfos = new ArrayList<>();
        List<FaceInfo> activityFaces = DynamicFaceModel.get().getFaceInfos();
        if(ListUtils.isEmpty(activityFaces)){
            return showFaceInfos;
        }

        for (int index = 0; index < activityFaces.size(); index++) {
            if(activityFaces.get(index).isNobleFace() || activityFaces.get(index).getNobleId() > 0){
                showFaceInfos.add(activityFaces.get(index));
            }
        }

        if(filterListener != null){
            showFaceInfos = filterListener.onFilter(showFaceInfos);
        }

        return showFaceInfos;
    }


    /**
     * Runs on the main thread because it touches views; it rebuilds tabs and grid from the current
     * tab and the current face lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeceIsReady(FaceIsReadyEvent event) {
        View rootView = findViewById(R.id.rl_dynamic_face_dialog_root);
        initViews(rootView);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFaceClick(FaceInfo faceInfo) {
        // Taps are ignored while the model reports that a face is already showing, and the dialog
        // stays open in that case.
        if(faceInfo == null || DynamicFaceModel.get().isShowingFace())
            return;
        // A face the user may use is sent; otherwise NobleOpenDialog opens with the user's noble
        // level (0 when the cached user or its noble info is missing) and the face's noble id.
        if(DynamicFaceModel.get().canUseNobleFaceOrNot(faceInfo)){
            DynamicFaceModel.get().sendFace(faceInfo);
        }else{
            int nobleLevel = 0;
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if(userInfo != null && userInfo.getNobleInfo() != null){
                nobleLevel = userInfo.getNobleInfo().getLevel();
            }

            new NobleOpenDialog(context, nobleLevel, faceInfo.getNobleId(), "发送该表情").show();
        }
        // Closes after either outcome.
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // A switch happens only when the other tab is current, so tapping the selected tab does
        // nothing; unlike initViews, switching to an empty noble list shows an empty grid with no
        // fallback.
        if(view.getId() == R.id.tv_noble_face_tab){
            if(currentTab == normalTab){
                currentTab = nobleTab;
                showFaceGrid(getNobleFaces());
                updateTabs(true);
            }
        }else if(view.getId() == R.id.tv_normal_face_tab){
            if(currentTab == nobleTab){
                currentTab = normalTab;
                showFaceGrid(getNormalFaces());
                updateTabs(false);
            }
        }
    }

    /**
     * With b true the noble tab is selected; the selected tab gets 16sp text and the other 14sp.
     */
    private void updateTabs(boolean b) {
        if(b){
            nobleTabView.setSelected(true);
            nobleTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            normalTabView.setSelected(false);
            normalTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }else{
            nobleTabView.setSelected(false);
            nobleTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            normalTabView.setSelected(true);
            normalTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * The returned list replaces the input; in initViews a null or empty noble result falls back
     * to normal, and a null or empty normal result ends in the toast.
     */
    public interface OnFilterListener{
        public List<FaceInfo> onFilter(List<FaceInfo> list);
    }

    public void setFilterListener(OnFilterListener listener){
        this.filterListener = listener;
    }

    /**
     * Serves a fixed list of prebuilt page views; each page's key object is the view itself, which
     * is why isViewFromObject compares by identity.
     */
    public class FacePagerAdapter extends PagerAdapter {

        private List<View> pages;

        FacePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view is attached as it is, so it must have no other parent when the pager
            // asks for the page.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
