package com.day.salecrm.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Floating action menu in the bottom-right corner of a FrameLayout: a main button that opens and
 * closes a column of action buttons above it. Callers keep isMenuOpened in step when they open or
 * close the menu themselves.
 */
public class PromotedActionsLibrary {

	private static final int ANIMATION_TIME = 200;

	public boolean isMenuOpened;

	private Context context;
	private FrameLayout frameLayout;
	private ImageButton mainImageButton;
	private List<ImageButton> promotedActions = new ArrayList<ImageButton>();
	private int buttonSize;
	private int margin;

	public void setup(Context activityContext, FrameLayout layout) {
		context = activityContext;
		frameLayout = layout;
		isMenuOpened = false;
		float density = context.getResources().getDisplayMetrics().density;
		buttonSize = (int) (56 * density);
		margin = (int) (16 * density);
	}

	public void addMainItem(Drawable drawable) {
		ImageButton button = newButton(drawable);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMenuOpened) {
					closePromotedActions().start();
					isMenuOpened = false;
				} else {
					isMenuOpened = true;
					openPromotedActions().start();
				}
			}
		});
		mainImageButton = button;
	}

	public void addItem(Drawable drawable, View.OnClickListener onClickListener) {
		ImageButton button = newButton(drawable);
		button.setOnClickListener(onClickListener);
		button.setVisibility(View.GONE);
		promotedActions.add(button);
	}

	private ImageButton newButton(Drawable drawable) {
		ImageButton button = new ImageButton(context);
		button.setImageDrawable(drawable);
		button.setBackground(null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonSize, buttonSize,
				Gravity.BOTTOM | Gravity.RIGHT);
		params.setMargins(margin, margin, margin, margin);
		frameLayout.addView(button, params);
		return button;
	}

	/** Moves the action buttons up out of the main button, one above the other. */
	public Animator openPromotedActions() {
		AnimatorSet animatorSet = new AnimatorSet();
		List<Animator> animators = new ArrayList<Animator>();
		animators.add(ObjectAnimator.ofFloat(mainImageButton, "rotation", 0f, 45f));
		for (int i = 0; i < promotedActions.size(); i++) {
			animators.add(ObjectAnimator.ofFloat(promotedActions.get(i), "translationY", 0f,
					-(i + 1) * (buttonSize + margin / 2)));
		}
		animatorSet.playTogether(animators);
		animatorSet.setDuration(ANIMATION_TIME);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				for (ImageButton button : promotedActions) {
					button.setVisibility(View.VISIBLE);
				}
			}
		});
		return animatorSet;
	}

	/** Moves the action buttons back into the main button and hides them. */
	public Animator closePromotedActions() {
		AnimatorSet animatorSet = new AnimatorSet();
		List<Animator> animators = new ArrayList<Animator>();
		animators.add(ObjectAnimator.ofFloat(mainImageButton, "rotation", 45f, 0f));
		for (ImageButton button : promotedActions) {
			animators.add(ObjectAnimator.ofFloat(button, "translationY", button.getTranslationY(), 0f));
		}
		animatorSet.playTogether(animators);
		animatorSet.setDuration(ANIMATION_TIME);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				for (ImageButton button : promotedActions) {
					button.setVisibility(View.GONE);
				}
			}
		});
		return animatorSet;
	}
}
