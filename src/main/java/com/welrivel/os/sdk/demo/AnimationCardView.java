package com.welrivel.os.sdk.demo;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

/**
 * A card that folds to the height of its title and unfolds to its full content, animated.
 */
public class AnimationCardView extends CardView {
    private static final long DURATION = 300;
    private boolean collapsed;

    public AnimationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Folds the card at once to the given height.
     */
    public void collapse(int height) {
        setCardHeight(height);
        collapsed = true;
    }

    /**
     * Unfolds a folded card to its content's height, or folds an open one to collapseHeight.
     */
    public void anim(int collapseHeight) {
        final boolean expand = collapsed;
        int to = collapseHeight;
        if (expand) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            to = getMeasuredHeight();
        }
        collapsed = !expand;
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> setCardHeight((int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An open card follows its content again.
                if (expand) {
                    setCardHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        animator.start();
    }

    private void setCardHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
