/*
 * Switches Android views between VISIBLE and GONE, never INVISIBLE. The one-view methods act only
 * on a non-null view, and the two-view methods change nothing unless both views are non-null.
 */
package cn.galnorex.finance.stocklib.util;

import android.view.View;

public class ViewVisibility {

    public static void show(View view){
        if(view!=null)
            view.setVisibility(View.VISIBLE);
    }

    public static void showAll(View first,View second){
        if(first!=null && second!=null){
            first.setVisibility(View.VISIBLE);
            second.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE also removes the view from layout, so the views around it reflow.
     */
    public static void hide(View view){
        if(view!=null)
            view.setVisibility(View.GONE);
    }

    public static void showAndHide(View show,View hide){
        if(show!=null && hide!=null){
            show.setVisibility(View.VISIBLE);
            hide.setVisibility(View.GONE);
        }
    }

    public static void hideAll(View first,View second){
        if(first!=null && second!=null){
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
        }
    }
}
