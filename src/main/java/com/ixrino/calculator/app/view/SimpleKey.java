/*
 * Base for calculator keys drawn as a text view over a full-size button. The three-argument
 * constructor inflates the layout, binds both children and reads text color, text and code from
 * styled attributes, with a default style chosen by the subclass. A click on the button reports
 * the key's code to the EventListener. The label is sized from the measured size on each layout,
 * and bracket markers in the text become smaller superscripts.
 */
package com.ixrino.calculator.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixrino.calculator.app.R;

public abstract class SimpleKey extends FrameLayout{
    public interface EventListener {
        void onInput(String code);
    }

    @InjectView(R.id.text)
    protected TextView mText;

    @InjectView(R.id.background)
    protected Button mBackground;

    protected String mCode;
    protected EventListener listener;

    /**
     * Does not inflate or bind the children; only the three-argument constructor does.
     */
    public SimpleKey(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected SimpleKey(Context context, AttributeSet attrs, int defStyleBase) {
        super(context, attrs, defStyleBase);
        inflate(context, getLayoutResource(), this);
        ButterKnife.inject(this);
        // Values come from the XML first, then the style named by the defStyleBase theme
        // attribute, then the dark key style if that attribute is not found in the theme.
        TypedArray typedArray = context.obtainStyledAttributes(attrs
                , R.styleable.SimpleKey, defStyleBase, R.style.simpleKeyStyle_dark);
        mText.setTextColor(typedArray.getColorStateList(R.styleable.SimpleKey_textColor));
        // The text attribute must resolve to a string, since format calls replace on it.
        setText(typedArray.getString(R.styleable.SimpleKey_text));
        setCode(typedArray.getString(R.styleable.SimpleKey_code));
        // Copies the background set on this view onto the inner button as well.
        setBackground(getBackground());
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every pass sizes the text from the measured size and lays out the children.
        setTextSize();
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void setTextSize() {
        // Example: 200 by 120 gives min(140, 120) = 120, so the text is 63 px. Integer division
        // makes widths 200 to 209 all give 140.
        int size = Math.min((getMeasuredWidth() / 10) * 7, //Text width / BackGround width = 7 / 10
                getMeasuredHeight());
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.525f);//Text Size / BackGround size = 0.525
    }

    protected int getLayoutResource() {
        return R.layout.btn_simple_key;
    }

    @OnClick(R.id.background)
    protected void onClick() {
        listener.onInput(getCode());
    }

    public void setCode(String code) {
        mCode = code;
    }

    /**
     * Get key's code. If code is not set, return default code same as key's text.
     *
     * @return key's code
     */
    public String getCode() {
        return mCode != null ? mCode : mText.getText().toString();
    }

    /**
     * 将在字符串中的特殊字符进行相应的格式化排版。<br/>
     * 将以'['开头且以']'结尾的字符进行显示处理，显示形式为上标形式，较正常形式小。<br/>
     *
     * @param text 用于格式化的原始字符串
     * @return 管理显示形式的Spanned格式字符串
     */
    protected Spanned format(String text) {
        // Example: "x[2]" becomes "x<sup><small>2</small></sup>". Any other HTML in the text is
        // also interpreted by Html.fromHtml.
        String temp = text.replace("[", "<sup><small>");
        temp = temp.replace("]", "</small></sup>");
        temp = temp.replace("{", "<sup><small><small>");
        temp = temp.replace("}", "</small></small></sup>");
        return Html.fromHtml(temp);
    }

    public void setText(String text) {
        this.mText.setText(format(text));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable background) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackgroundDrawable(background);
            // The null check covers calls made before the inner button is bound.
            if(mBackground != null) {
                mBackground.setBackgroundDrawable(background);
            }
        } else {
            super.setBackground(background);
            if(mBackground != null) {
                mBackground.setBackground(background);
            }
        }
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }
}
