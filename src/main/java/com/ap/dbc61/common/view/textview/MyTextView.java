/*
 * A TextView subclass with two helpers. One sets a text whose two chosen ranges are clickable
 * spans drawn in a fixed blue with no underline. The other renders HTML whose img tags name
 * drawable resource ids. Each constructor stores the context and calls setFonts before either
 * helper can be used.
 */
package com.ap.dbc61.common.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

/**
 * 针对自己封装TextView能更加简单的设置清晰的TextView
 */

public class MyTextView extends TextView implements View.OnClickListener {


    private Context context;

    public MyTextView(Context context) {
        super(context);
        this.context = context;
        setFonts();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFonts();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setFonts();
    }

    private void setFonts() {
    }


    /**
     * 设置部分文字可点击变色的文本
     *
     * @param text 文本
     */
    public void setText(String text,Map<String,String> map,int length1,String str1,String str2) {

        // LinkMovementMethod routes taps on the text to the ClickableSpan under the finger;
        // without it the spans are only coloured and never clicked.
        this.setMovementMethod(LinkMovementMethod.getInstance());
        // 给不同的文字设置不同的点击事件
        StringBuffer sp = new StringBuffer();
        SpannableStringBuilder style = new SpannableStringBuilder(sp);
        style.append(text);

        // 添加点击
        style.setSpan(new Clickable(MyTextView.this,map,0), 0, length1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second span runs from the first occurrence of str1 up to the first occurrence of
        // str2. For example, with text "Read the Terms now", str1 "Terms" and str2 " now", the
        // span covers 9..14, which is "Terms". If either string is absent, indexOf gives -1 and
        // setSpan throws IndexOutOfBoundsException.
        style.setSpan(new Clickable(MyTextView.this, map,1), style.toString().indexOf(str1), style.toString().indexOf(str2), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(style);
    }


    // 对TextView部分文字点击的处理类
    class Clickable extends ClickableSpan {
        /**
         * Index passed by setText: 0 for the leading span, 1 for the str1..str2 span; onClick
         * switches on it.
         */
        private int location;
        private Map<String, String> putMap;

        public Clickable(View.OnClickListener l, Map<String, String> put, int index) {
            putMap = put;
            location = index;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            switch (location){
                case 0:
                    break;
            }
        }

        /**
         * 重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Both spans share this colour; super runs first, so only colour, underline and shadow
            // differ from the default link style.
            ds.setColor(Color.parseColor("#5477a7"));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置带有drawable ID图文混排的文字
     *
     * */
    public void setTextWithResDrawable(String texts) {
        setText(Html.fromHtml(texts, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Each img src must be a drawable resource id written as a decimal integer; any
                // other value makes Integer.parseInt throw NumberFormatException while the HTML is
                // parsed.
                int drawableId=Integer.parseInt(source); //取drawable
                Drawable drawable= getResources().getDrawable(drawableId);   //需要处理高宽，不然显示不出来
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null));
    }
}
