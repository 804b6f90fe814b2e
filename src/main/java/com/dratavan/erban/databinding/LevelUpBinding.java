/*
 * Styles a level-up banner in one of two looks chosen by a single nullable Boolean: the level_up
 * resources for true and the charm variants for false. The choice covers the background image, the
 * two side lines, the level badge background and the colours of both texts. setLevelUp stores the
 * flag, sets bit 0x1 and schedules a rebind, and invalidateAll sets 0x2. executeBindings rebuilds
 * and applies all six values whenever either bit is set, so there is no partial update.
 */
package com.dratavan.erban.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.widget.ImageView;

import com.dratavan.erban.R;

public class LevelUpBinding extends com.dratavan.erban.databinding.LevelUpBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only container is found by id, into slot 6. Slots 0 to 5 are tagged views.
        sViewsWithIds.put(R.id.container, 6);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final ImageView bgImage;
    @NonNull
    private final View leftLine;
    @NonNull
    private final View rightLine;
    // dirty flag
    private long dirtyFlags = -1;

    public LevelUpBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LevelUpBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives container, levelText and valueText from slots 6, 5 and 3. The
        // remaining views stay private to this class.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bgImage = (android.widget.ImageView) bindings[1];
        this.bgImage.setTag(null);
        this.leftLine = (android.view.View) bindings[2];
        this.leftLine.setTag(null);
        this.rightLine = (android.view.View) bindings[4];
        this.rightLine.setTag(null);
        this.levelText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 11 is the id that setLevelUp passes to notifyPropertyChanged. Any other id is refused
        // with false.
        if (11 == variableId) {
            setLevelUp((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLevelUp(@Nullable Boolean LevelUp) {
        this.mLevelUp = LevelUp;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean levelUp = mLevelUp;
        int levelTextColor = 0;
        android.graphics.drawable.Drawable rightLineBackground = null;
        android.graphics.drawable.Drawable leftLineBackground = null;
        android.graphics.drawable.Drawable levelTextBackground = null;
        int valueTextColor = 0;
        android.graphics.drawable.Drawable bgImageDrawable = null;

        // A null levelUp counts as false, so an unset flag shows the charm look. Example:
        // setLevelUp(null) sets 0x1, 0x1 & 0x3 is nonzero, and every value below takes its false
        // branch.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean levelUpBoolean = false;
            if (levelUp != null) {
                // read levelUp
                levelUpBoolean = levelUp;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (levelUpBoolean) {
                    // Bits from 0x4 upward only record the chosen branch in the local copy. They
                    // do not affect the writes below.
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
                if (levelUpBoolean) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }


            // getColorFromResource resolves each colour through the context of the view it is
            // given.
            levelTextColor = ((levelUpBoolean) ? (getColorFromResource(levelText, R.color.color_000000)) : (getColorFromResource(levelText, R.color.color_FFFFFF)));
            // Each drawable is loaded through AppCompatResources from the context of the view it
            // will be applied to, and a new one is loaded on every pass.
            rightLineBackground = AppCompatResources.getDrawable(rightLine.getContext(), (levelUpBoolean) ? (R.drawable.level_up_line_right) : (R.drawable.charm_level_up_line_right));
            leftLineBackground = AppCompatResources.getDrawable(leftLine.getContext(), (levelUpBoolean) ? (R.drawable.level_up_line_left) : (R.drawable.charm_level_up_line_left));
            levelTextBackground = AppCompatResources.getDrawable(levelText.getContext(), (levelUpBoolean) ? (R.drawable.shape_level_up_round_yellow_solid) : (R.drawable.shape_charm_level_up_round_red_solid));
            valueTextColor = ((levelUpBoolean) ? (getColorFromResource(valueText, R.color.color_000000)) : (getColorFromResource(valueText, R.color.color_FF526E)));
            bgImageDrawable = AppCompatResources.getDrawable(bgImage.getContext(), (levelUpBoolean) ? (R.drawable.bg_level_up) : (R.drawable.bg_charm_level_up));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All six values are applied together, so the banner never mixes true and false
            // variants.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.bgImage, bgImageDrawable);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.leftLine, leftLineBackground);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rightLine, rightLineBackground);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.levelText, levelTextBackground);
            this.levelText.setTextColor(levelTextColor);
            this.valueText.setTextColor(valueTextColor);
        }
    }
    /* flag mapping
        flag 0 (0x1L): levelUp
        flag 1 (0x2L): null
    flag mapping end*/
}
