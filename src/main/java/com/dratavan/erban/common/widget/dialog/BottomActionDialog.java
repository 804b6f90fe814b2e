/*
 * Bottom sheet of action buttons built from DialogButton entries, with an optional title and
 * cancel button. The constructors only store settings, and onCreate inflates the chosen layout,
 * adds one view per item with optional dividers between them, shows the cancel button if its text
 * is non-empty, and sets the peek height from the item count. Clicking an item or the cancel
 * button runs its listener and then dismisses the dialog. setTitleText and addItem use views that
 * only exist after onCreate.
 */
package com.dratavan.erban.common.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;

import java.util.List;

/**
 ****************************************************
 * @file: BottomActionDialog
 * @package: com.dratavan.erban.common.widget.dialog
 * @description: 底部弹窗
 ****************************************************
 */
public class BottomActionDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context context;
    private int mode;
    private int initialMode;
    private String title;
    private List<DialogButton> items;
    private ViewGroup rootView;
    protected ViewGroup itemContainer;
    private TextView messageView;
    private TextView cancelButton;
    private boolean enabledFlag = true;
    private boolean showDividers = true;
    /**
     * Any layout used in its place must contain the ll_more, tv_message and btn_cancel views that
     * onCreate looks up.
     */
    private int layoutRes = R.layout.layout_common_popup_dialog;
    /**
     * When null, or when its text is null or empty, no cancel button is shown; its listener may be
     * null.
     */
    private DialogButton cancelItem;


    public BottomActionDialog(
        int mode,
        Context ctx,
        String title,
        List<DialogButton> items,
        DialogButton cancelItem
    ) {
        super(ctx, R.style.ErbanBottomSheetDialog);

        this.context = ctx;
        this.mode = mode;
        this.title = title;
        this.items = items;
        this.cancelItem = cancelItem;

        setCanceledOnTouchOutside(true);
    }

    /**
     * Dark-style variant with a caller-supplied layout; it always has a cancel button and never
     * draws dividers.
     */
    public BottomActionDialog(
        Context ctx,
        List<DialogButton> items,
        int layoutRes
    ) {
        super(ctx, R.style.ErbanBottomSheetDialogBlack);

        this.context = ctx;
        this.items = items;
        this.layoutRes = layoutRes;
        this.cancelItem = new DialogButton("取消", null);
        this.showDividers = false;

        setCanceledOnTouchOutside(true);
    }

    /**
     * Same as the variant above, except that a cancel button exists only when cancel is true.
     */
    public BottomActionDialog(
            Context ctx,
            List<DialogButton> items,
            int layoutRes,
            boolean cancel
    ) {
        super(ctx, R.style.ErbanBottomSheetDialogBlack);

        this.context = ctx;
        this.items = items;
        this.layoutRes = layoutRes;
        this.showDividers = false;
        if (cancel) {
            this.cancelItem = new DialogButton("取消", null);
        }

        setCanceledOnTouchOutside(true);
    }

    public BottomActionDialog(
        Context ctx,
        String title,
        List<DialogButton> items,
        String cancelButtonText
    ) {
        // Uses mode 0; the cancel button gets the given text and no listener.
        this(0, ctx, title, items, new DialogButton(cancelButtonText, null));
    }

    public BottomActionDialog(
        Context ctx,
        String title,
        List<DialogButton> items,
        String cancelButtonText,
        boolean enabled
    ) {
        this(0, ctx, title, items, new DialogButton(cancelButtonText, null));
        enabledFlag = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialMode = mode;

        // Inflated with no parent, so setContentView hosts it inside the bottom sheet container.
        rootView = (ViewGroup) View.inflate(getContext(), layoutRes, null);
        itemContainer = rootView.findViewById(R.id.ll_more);
        messageView = rootView.findViewById(R.id.tv_message);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(view -> BottomActionDialog.this.onCancelClicked(view));
        setContentView(rootView);

        // The window is stretched to the full screen, and the sheet then sits at the bottom of it.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(displayMetrics);  //得到realMetrics

        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

        // A null list counts as zero items, in which case neither the title nor any item is shown.
        int count = this.items == null ? 0 : this.items.size();

        if (count > 0) {
            if (this.title != null && !this.title.isEmpty()) {
                setTitleText(this.title);
            }
            itemContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < count; i++) {
                DialogButton item = this.items.get(i);
                addItem(item);

                // Dividers go only between items, so n items get n - 1 dividers.
                if (showDividers && i != (count - 1)) {
                    addDivider();
                }
            }
        }

        if (this.cancelItem != null &&
            this.cancelItem.text != null && !this.cancelItem.text.isEmpty()) {

            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(this.cancelItem.text);
        }

        // This is the sheet container view that BottomSheetDialog creates; without it, the peek
        // height is left at its default.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);

            // 展示最顶层部分
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(
                (int) (context.getResources().getDimension(R.dimen.dialog_common_button_item_height))
                    * (count + 3)
                    + DensityUtil.dp(context, 5.0F));
        }
    }

    /**
     * The cancel listener, if any, runs before the dialog closes.
     */
    private void onCancelClicked(View view) {
        if (cancelItem != null && cancelItem.listener != null) {
            cancelItem.listener.onClick();
        }
        dismiss();
    }

    /**
     * Only valid after onCreate, because messageView is null until then.
     */
    public BottomActionDialog setTitleText(String value) {
        this.messageView.setVisibility(View.VISIBLE);
        this.messageView.setText(value);
        return this;
    }

    public void addItem(DialogButton item) {
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(item.layoutRes, itemContainer, false);
        // An index of -1 means no style; any other value is applied as a text appearance resource.
        if (item.index != -1) {
            button.setTextAppearance(getContext(), item.index);
        }

        // A color of 0 keeps the color from the inflated layout.
        if (item.getTextColor() != 0) {
            button.setTextColor(item.getTextColor());
        }

        button.setText(item.text);
        button.setOnClickListener(view -> BottomActionDialog.this.onItemClicked(item, view));
        // The child count includes dividers, so with dividers on, item ids go up by two: the base,
        // then the base plus 2, and so on.
        button.setId(itemContainer.getChildCount() + 135798642);
        itemContainer.addView(button, itemContainer.getChildCount());
    }

    /**
     * The item's action runs first, then the dialog closes.
     */
    private void onItemClicked(DialogButton item, View view) {
        item.listener.onClick();
        dismiss();
    }

    public void addDivider() {
        View divider = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_popup_dialog_divider, itemContainer, false);
        divider.setVisibility(View.VISIBLE);
        itemContainer.addView(divider, itemContainer.getChildCount());
    }

    @Override
    public void onClick(View v) {

    }
}
