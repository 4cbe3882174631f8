/*
 * Holds eight untyped values, and what they mean depends on which constructor filled them: eight
 * views, calendar style objects plus a fill Paint, or only an empty string in the shared instance
 * from getInstance. Every field is Object, so a reader must cast each value to match the
 * constructor that built the holder.
 */
package app.databinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.R;
import com.app.tgtg.customview.LandingContinueButton;
import com.google.android.material.datepicker.a;
import com.google.android.material.datepicker.c_2;

import app.styleable.StyleableAttrs;
import app.theme.AttributeResolver;
import app.theme.ResourceLoader;

public class CalendarStyleHolder {
    public static CalendarStyleHolder instance;
    /**
     * The view constructor and the context constructor each assign all eight fields. The no-arg
     * constructor sets only disabledDateBackground and leaves the rest null.
     */
    public Object dayNormalTextStyle;
    public Object dayRangeStyle;
    public Object daySelectedTextStyle;
    public Object disabledDateBackground;
    public Object monthTextStyle;
    public Object singleDate;
    public Object todaySelectedTextStyle;
    public Object todayTextStyle;

    public CalendarStyleHolder(ConstraintLayout constraintLayout, Button button, LandingContinueButton landingContinueButton, LandingContinueButton landingContinueButton2, ConstraintLayout constraintLayout2, TextView textView, ImageView imageView, ImageView imageView2) {
        this.todayTextStyle = constraintLayout;
        this.dayNormalTextStyle = button;
        this.todaySelectedTextStyle = landingContinueButton;
        this.monthTextStyle = landingContinueButton2;
        this.singleDate = constraintLayout2;
        this.dayRangeStyle = textView;
        this.daySelectedTextStyle = imageView;
        this.disabledDateBackground = imageView2;
    }

    public CalendarStyleHolder(Context context) {
        // The style is resolved from R.attr.materialCalendarStyle with the canonical name of c_2
        // and read against StyleableAttrs.CALENDAR. getResourceId yields 0 for any index that is
        // not set.
        TypedArray attributes = context.obtainStyledAttributes(AttributeResolver.resolveStyle(context, R.attr.materialCalendarStyle, c_2.class.getCanonicalName()), StyleableAttrs.CALENDAR);
        this.todayTextStyle = a.a(context, attributes.getResourceId(3, 0));
        this.daySelectedTextStyle = a.a(context, attributes.getResourceId(1, 0));
        this.singleDate = a.a(context, attributes.getResourceId(2, 0));
        this.dayNormalTextStyle = a.a(context, attributes.getResourceId(4, 0));
        // Index 6 is read as a color state list, not a resource id. Its default color becomes the
        // Paint's color below.
        ColorStateList rangeFill = ResourceLoader.getColorStateList(context, attributes, 6);
        this.todaySelectedTextStyle = a.a(context, attributes.getResourceId(8, 0));
        this.monthTextStyle = a.a(context, attributes.getResourceId(7, 0));
        this.dayRangeStyle = a.a(context, attributes.getResourceId(9, 0));
        Paint rangePaint = new Paint();
        this.disabledDateBackground = rangePaint;
        rangePaint.setColor(rangeFill.getDefaultColor());
        // Recycling comes last because a TypedArray must not be read after it is recycled.
        attributes.recycle();
    }

    public CalendarStyleHolder() {
        this.disabledDateBackground = "";
    }

    /**
     * The first call that finds instance null creates the holder with the no-arg constructor.
     * Every later call returns that same object.
     */
    public static CalendarStyleHolder getInstance() {
        if (instance == null) {
            instance = new CalendarStyleHolder();
        }
        return instance;
    }
}
