/*
 * Fades and shifts ViewPager pages by their offset from the current page, corrected for the
 * pager's right padding.
 */
package com.day.salecrm.common.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeViewPagerTransformer implements  ViewPager.PageTransformer {

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View view, float position) {
        float offset=position-(float) ((ViewPager)view.getParent()).getPaddingRight()/view.getWidth();
        // Pages a full width or more away are hidden and left unshifted.
        if (offset<= -1.0F||offset>=1.0f){
            view.setAlpha(0.0f);
            view.setTranslationX(0.0f);
        }
        else if (offset<0.0001f&&offset>-0.0001f){
            view.setAlpha(1.0f);
            view.setTranslationX(1.0f);
        }
        else if (offset<=0.0f||offset<=1.0f){
            float margin=-(float) ((ViewPager)view.getParent()).getPageMargin()/view.getWidth();
            // Alpha falls off linearly with offset, scaled by the page margin: with no margin,
            // offset -0.25 gives alpha 0.75 and, on a 600 px page, a 100 px shift right.
            float alpha=offset/(1.0f-margin);
            if (alpha<=0.0f){
                alpha+=1.0f;
            }
            else {
                alpha=1.0f-alpha;
            }
            view.setAlpha(alpha);
            view.setTranslationX(-offset*(view.getWidth()/1.5f));
        }
    }

}
