/*
 * Builds a text field inside a RelativeLayout, with an optional row of two icons pinned to its
 * right edge: one toggles password masking and the other clears the text. initAttrs reads the
 * layout attributes into fields, and setEditTextAttrs copies them onto the inner AppCompatEditText
 * that init creates, so reading must happen before the views are built. When neither icon
 * attribute is true, the field fills the whole layout and no icon views exist. A focus listener
 * stores focus in hasFocus and a text watcher reads it, so the clear icon shows only while the
 * field is focused and non-empty.
 */
package cn.yw.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yw.library.R;

public class ClearEditTextNew extends RelativeLayout {
    private AppCompatEditText editText;
    private ImageView clearImage;
    private ImageView pswImage;
    /**
     * Width in pixels of each icon slot, set in init from 25dp; e.g. at density 3.0 this is 75.
     */
    private int imageW;
    /**
     * Both icon flags come only from XML and default to false; together they decide in init
     * whether the icon row is built at all.
     */
    private boolean clearIconVisible;
    /**
     * Mirror of the inner field's focus, written by its focus listener and read by the text
     * watcher, so text changes without focus never show the clear icon.
     */
    private boolean hasFocus;
    private boolean pswIconVisible;
    /**
     * Masking state used by the eye icon's toggle; it starts false, so the first tap calls
     * setPswVisible(true) and shows plain text.
     */
    private boolean pswVisible;
    /***************************************attrs**************************************/
    //内容
    private CharSequence editTextHint;
    private int editTextColor;
    private float editTextSize;
    private int editLines;
    private int editInputType;
    private CharSequence editDigits;
    /**
     * maxLength and gravity hold -1 when the XML leaves them unset, and setEditTextAttrs applies
     * them only when positive.
     */
    private int editMaxLength;
    private int editGravity;


    public ClearEditTextNew(Context context) {
        super(context);
        // Without attrs every edit setting takes the same default as an XML tag that sets none.
        // So a widget built in code has no icons but still gets the XML defaults.
        initAttrs(context, null);
        init(context, null, -1);
    }

    /**
     * attrs is non-null here, so init reads the attributes itself.
     */
    public ClearEditTextNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public ClearEditTextNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The code-only constructor loads the defaults itself before calling here with null attrs.
        if (attrs != null) {
            initAttrs(context, attrs);
        }
        imageW = dp2px(context, 25);

        // Either flag builds the full row with both images; the one not wanted is set to GONE
        // below, so it takes no width.
        if (clearIconVisible || pswIconVisible) {
            LinearLayout linearLayout = new LinearLayout(context);
            // The row needs an id because the field's LEFT_OF rule below refers to it by that id.
            linearLayout.setId(R.id.id_clear_edit_text_ll);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            //psw 眼睛
            pswImage = new ImageView(context);
            pswImage.setImageResource(R.mipmap.ic_psw_visible);
            pswImage.setScaleType(ImageView.ScaleType.CENTER);
            // Each icon is imageW wide and as tall as the row; ScaleType CENTER draws the image
            // unscaled in the middle of that slot.
            LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(imageW, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.addView(pswImage, llLayoutParams);

            //clear
            clearImage = new ImageView(context);
            clearImage.setImageResource(R.mipmap.et_clear_icon);
            clearImage.setScaleType(ImageView.ScaleType.CENTER);
            LinearLayout.LayoutParams llLayoutParams1 = new LinearLayout.LayoutParams(imageW, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.addView(clearImage, llLayoutParams1);

            RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The row is anchored right and sized to its visible icons; the field then takes the
            // remaining width to its left.
            rlLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            addView(linearLayout, rlLayoutParams);

            editText = new AppCompatEditText(context);
            setEditTextAttrs(editText);
            RelativeLayout.LayoutParams rlLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlLayoutParams1.addRule(LEFT_OF,linearLayout.getId());
            addView(editText, rlLayoutParams1);

            if (!pswIconVisible) {
                pswImage.setVisibility(GONE);
            } else {
                pswImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPswVisible(!pswVisible);
                    }
                });
            }
            if (!clearIconVisible) {
                clearImage.setVisibility(GONE);
            } else {
                // INVISIBLE rather than GONE keeps the clear slot's width reserved, so the text
                // area does not shift when the icon appears.
                clearImage.setVisibility(INVISIBLE);
                clearImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing fires the text watcher, which hides the icon while the field
                        // has focus; showKeyBoard then focuses the field and raises the keyboard.
                        editText.setText("");
                        showKeyBoard(editText);
                    }
                });

                //添加监听事件
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // Example: typing "a" while focused gives length 1 and shows the icon;
                        // deleting it gives 0 and hides it.
                        if (hasFocus) {
                            setClearIconVisible(charSequence.length() > 0);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean focus) {
                        // Losing focus hides the icon even when text remains; regaining it shows
                        // the icon again only if the field is non-empty.
                        hasFocus = focus;
                        if (hasFocus) {
                            setClearIconVisible(editText.getText().length() > 0);
                        } else {
                            setClearIconVisible(false);
                        }
                    }
                });
            }
            // Returns early so the plain-field branch below does not add a second EditText.
            return;
        }

        // No icons: the field fills the layout, and clearImage and pswImage stay null.
        editText = new AppCompatEditText(context);
        setEditTextAttrs(editText);
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(editText, rlLayoutParams);

    }

    public AppCompatEditText getEditText() {
        return editText;
    }

    /**
     * Requests focus first so the keyboard has a focused view to attach to, then asks the
     * InputMethodManager to show it; a null field or a missing service does nothing.
     */
    public static void showKeyBoard(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(editText, 1);
            }
        }
    }

    /**
     * clearImage exists only when an icon flag was true. Hiding uses INVISIBLE and disables
     * clicks, so a hidden icon keeps its slot but cannot clear the text.
     */
    public void setClearIconVisible(boolean visible) {
        if (visible) {
            clearImage.setEnabled(true);
            clearImage.setVisibility(VISIBLE);
        } else {
            clearImage.setVisibility(INVISIBLE);
            clearImage.setEnabled(false);
        }
    }


    /**
     * pswImage exists only when an icon flag was true. true installs
     * HideReturnsTransformationMethod to show plain characters, false installs
     * PasswordTransformationMethod to mask them, and the eye image changes to match.
     */
    public void setPswVisible(boolean pswVisible) {
        this.pswVisible = pswVisible;
        if (pswVisible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pswImage.setImageResource(R.mipmap.ic_psw_visible);
        } else {
            pswImage.setImageResource(R.mipmap.ic_psw_not_visible);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void setEditTextAttrs(AppCompatEditText editText) {
        editText.setBackgroundDrawable(null);
        editText.setTextColor(editTextColor);
        // textSize is -1 when unset, so only an XML size replaces the default; the value is
        // already in pixels, hence COMPLEX_UNIT_PX.
        if (editTextSize > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        }
        editText.setHint(editTextHint);
        // Lines are always applied, 1 by default, so the field is one line tall unless the XML
        // says otherwise.
        editText.setLines(editLines);
        editText.setInputType(editInputType);
        editText.setIncludeFontPadding(false);
        if (editMaxLength > 0) {
            // setFilters replaces any existing filters with a single length cap; e.g. maxLength 11
            // stops input at 11 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editMaxLength)});
        }
        if (editGravity > 0) {
            editText.setGravity(editGravity);
        }

        // A non-empty digits string limits the accepted characters; it is set after setInputType,
        // so it replaces the key listener that the input type installed.
        if (!TextUtils.isEmpty(editDigits)) {
            editText.setKeyListener(DigitsKeyListener.getInstance(editDigits.toString()));
        }
    }

    private void initAttrs(final Context context, @Nullable final AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditTextNew);
        clearIconVisible = typedArray.getBoolean(R.styleable.ClearEditTextNew_clear_icon_visible, false);
        pswIconVisible = typedArray.getBoolean(R.styleable.ClearEditTextNew_psw_icon_visible, false);

        editTextHint = typedArray.getText(R.styleable.ClearEditTextNew_android_hint);
        editTextColor = typedArray.getColor(R.styleable.ClearEditTextNew_android_textColor, this.getResources().getColor(R.color.color_555555));
        // getDimension returns pixels; e.g. 16sp with a scaled density of 2 gives 32.0. -1 marks
        // the size as unset.
        editTextSize = typedArray.getDimension(R.styleable.ClearEditTextNew_android_textSize, -1);
        editLines = typedArray.getInt(R.styleable.ClearEditTextNew_android_lines, 1);
        editDigits = typedArray.getText(R.styleable.ClearEditTextNew_android_digits);
        editInputType = typedArray.getInt(R.styleable.ClearEditTextNew_android_inputType, InputType.TYPE_CLASS_TEXT);
        editMaxLength = typedArray.getInt(R.styleable.ClearEditTextNew_android_maxLength, -1);
        editGravity = typedArray.getInt(R.styleable.ClearEditTextNew_android_gravity, -1);
        // recycle hands the TypedArray back for reuse, so every read must happen above this line.
        typedArray.recycle();
    }




    /**
     * applyDimension multiplies by the display density and the cast truncates; e.g. 25dp at
     * density 1.5 gives 37.5, returned as 37.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }


    /**
     * Returns the inner field's live Editable, so editing it changes the text shown.
     */
    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

}
