/*
 * Applies a Roboto typeface to a text view from an XML typeface attribute. The attribute's int
 * values 0 to 3 map to regular, light, medium and bold through TypefaceValue. The constructor
 * chain calls init once, and init reads the attribute through typefaceFromAttrs. Regular is used
 * when attrs is null, when the attribute is missing or when its value is unknown.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinedor.adcommon.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文字字体
 * int LIGHT = 1;
 * int MEDIUM = 2;
 * int REGULAR = 0;
 * int BOLD = 3;
 */
public class RobotoTextView extends TextView {
    /**
     * Kept only in source and declares no members, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeFace {
    }

    public RobotoTextView(Context context) {
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Prevent errors while rendering in graphical layout editor
        if (isInEditMode()) {
            // In the layout editor no typeface is applied at all, and the view keeps whatever
            // TextView set up.
            return;
        }

        Typeface typeface = null;
        // attrs is null when the view is built in code through the one-argument constructor, so
        // the attribute read is skipped and regular is applied.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            typeface = typefaceFromAttrs(context, ta);
            ta.recycle();
        }

        // if typeface is not set in design time - use default
        if (typeface == null) {
            typeface = FontUtils.getRobotoRegular(context);
        }

        setTypeface(typeface);
    }

    /**
     * The caller owns the TypedArray and must recycle it afterwards, as init does right after this
     * call.
     */
    public static Typeface typefaceFromAttrs(@NonNull Context context, @NonNull TypedArray attrs) {
        Typeface typeface = null;
        if (attrs.hasValue(R.styleable.RobotoTextView_typeface)) {
            // The fallback 0 equals REGULAR but is never used here, because hasValue has already
            // confirmed a value is present.
            int typefaceIndex = attrs.getInt(R.styleable.RobotoTextView_typeface, 0);

            switch (typefaceIndex) {
                case TypefaceValue.LIGHT:
                    typeface = FontUtils.getRobotoLight(context);
                    break;
                case TypefaceValue.MEDIUM:
                    typeface = FontUtils.getRobotoMedium(context);
                    break;
                case TypefaceValue.REGULAR:
                    typeface = FontUtils.getRobotoRegular(context);
                    break;
                case TypefaceValue.BOLD:
                    typeface = FontUtils.getRobotoBold(context);
                    break;
                // Any value outside 0 to 3, for example 7, also gets regular.
                default:
                    typeface = FontUtils.getRobotoRegular(context);
                    break;
            }
        }

        // Covers the case where the attribute is absent, since typeface is still null at this
        // point.
        if (typeface == null) {
            typeface = FontUtils.getRobotoRegular(context);
        }

        return typeface;
    }

    /**
     * Available typeface values in custom attributes
     */
    public static class TypefaceValue {
        public static final int LIGHT = 1;
        public static final int MEDIUM = 2;
        public static final int REGULAR = 0;
        public static final int BOLD = 3;
    }
}
