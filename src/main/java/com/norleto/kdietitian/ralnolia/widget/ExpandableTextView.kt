/*
 * Shows text in a TextView with an arrow ImageView beside or below it, and folds the text to a set
 * number of lines with a tap to expand or collapse it. Both child views are made in
 * onFinishInflate, so setText and getText need the view to have been inflated first; otherwise the
 * lateinit fields are unset. setText raises mRelayout, and the next onMeasure measures the text at
 * full length, shows the arrow only when it runs past mMaxCollapsedLines, and clamps the lines
 * while collapsed. onClick flips mCollapsed, swaps the icon and resets maxLines, which the later
 * onMeasure passes keep because mRelayout is then false.
 */
package com.norleto.kdietitian.ralnolia.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norleto.kdietitian.R

/**
 * 自定义折叠TextView
 */
class ExpandableTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var mTextView: TextView
    private lateinit var mIvButton: ImageView
    private var mExpandDrawable: Drawable? = null
    private var mCollapseDrawable: Drawable? = null
    private var textColor: Int? = null
    private var textSize: Float? = null
    private var mRelayout: Boolean = false
    private var mCollapsed = true
    private var mMaxCollapsedLines: Int = 0
    private var mCollapsedStatus: SparseBooleanArray? = null
    private var mPosition: Int = 0

    /**
     * Three folded lines is the default, and mRelayout starts true so the first measure decides
     * whether the arrow is shown.
     */
    init {
        mRelayout = true
        mMaxCollapsedLines = 3
        initAttrs(attrs)
    }

    /**
     * init the value
     *
     *
     * @param attrs
     */
    private fun initAttrs(attrs: AttributeSet?) {
        // Without attrs, both icons, textColor and textSize stay null, so the arrow shows no image
        // and the TextView keeps its default look.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
            mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_collapsed_lines, 3)
            mExpandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expand_icon)
            mCollapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapse_icon)
            textColor = typedArray.getColor(R.styleable.ExpandableTextView_text_color,
                    ContextCompat.getColor(context, R.color.black_97979797))
            textSize = typedArray.getDimension(R.styleable.ExpandableTextView_text_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics))

            // The built-in arrows are used only when the layout gives no icon attribute.
            if (mExpandDrawable == null) {
                mExpandDrawable = resources.getDrawable(R.drawable.arrow_down)
            }
            if (mCollapseDrawable == null) {
                mCollapseDrawable = resources.getDrawable(R.drawable.arrow_top)
            }
            typedArray.recycle()
        }
    }

    /**
     * init the view
     */
    private fun initView() {
        mIvButton = ImageView(context)
        mTextView = TextView(context)

        val textLp: LinearLayout.LayoutParams

        // The orientation read by LinearLayout from the same attrs is already set here. Weight 1
        // with a zero size lets the text take all the room the arrow leaves: its width in
        // horizontal mode, its height in vertical mode.
        if (orientation == HORIZONTAL) {
            mTextView.setPadding(0, 0,
                    resources.getDimensionPixelSize(2131165268), 0)
            mIvButton.setPadding(0, 0,
                    resources.getDimensionPixelSize(2131165268), 0)
            textLp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        } else {
            mTextView.setPadding(0, 0,
                    resources.getDimensionPixelSize(R.dimen.x19), 0)
            mIvButton.setPadding(
                    resources.getDimensionPixelSize(R.dimen.x19), 0,
                    resources.getDimensionPixelSize(R.dimen.x19), 0)
            textLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
        }

        textLp.weight = 1f
        mTextView.layoutParams = textLp

        textColor?.let { mTextView.setTextColor(it) }
        // getDimension returns pixels, so the size is set in PX. The 14sp default is converted
        // first; with a scaledDensity of 2.0 it becomes 28px.
        textSize?.let { mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }


        val ivBottomLp = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        ivBottomLp.gravity = Gravity.TOP
        mIvButton.layoutParams = ivBottomLp


        // The text and the arrow share this onClick, so a tap on either one toggles the fold.
        mTextView.setOnClickListener(this)
        mTextView.ellipsize = TextUtils.TruncateAt.END

        // mCollapsed starts true, so the first icon is the expand arrow.
        if (mCollapsed) {
            mIvButton.setImageDrawable(mExpandDrawable)
        } else {
            mIvButton.setImageDrawable(mCollapseDrawable)
        }
        mIvButton.setOnClickListener(this)

        addView(mTextView)
        addView(mIvButton)

    }

    /**
     * The full pass runs only after setText or at first layout, and only while visible. Other
     * passes reuse whatever maxLines the last click or pass left.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // if will not relayout or will not set the VISIBILITY_GONE
        // return this measure
        if (!mRelayout || visibility == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        mRelayout = false
        // Hiding the arrow and lifting the line cap lets the first measure report the true line
        // count at the widest text width.
        mIvButton.visibility = View.GONE
        mTextView.maxLines = Integer.MAX_VALUE
        // first step we must use super.Method,then we can get the line count
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With mMaxCollapsedLines 3, text of 5 lines is cut to 3 and shows the arrow. Text of 2
        // lines leaves the arrow gone and needs no second measure.
        if (mTextView.lineCount > mMaxCollapsedLines) {
            if (mCollapsed) {
                mTextView.maxLines = mMaxCollapsedLines
            }

            mIvButton.visibility = View.VISIBLE
            // The arrow's visibility and maxLines changed after the first measure, so the view is
            // measured again with the new sizes.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onClick(v: View?) {
        // A hidden arrow means the text fits, so taps do nothing.
        if (mIvButton.visibility == View.VISIBLE) {
            mCollapsed = !mCollapsed
            if (mCollapsed) {
                mIvButton.setImageDrawable(mExpandDrawable)
            } else {
                mIvButton.setImageDrawable(mCollapseDrawable)
            }
            mCollapsedStatus?.put(mPosition, mCollapsed)
            if (mCollapsed) {
                mTextView.maxLines = mMaxCollapsedLines
            } else {
                mTextView.maxLines = 99
            }
        }
    }


    /**
     * set the text with CharSequence
     * @param text
     */
    fun setText(text: CharSequence?) {
        // Raising mRelayout makes the next onMeasure count the lines again. Empty or null text
        // hides the whole view, and the count waits until the view is visible again.
        mRelayout = true
        mTextView.text = text
        visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        requestLayout()
    }

    /**
     * set the text with the res
     * @param strRes
     */
    fun setText(@StringRes strRes: Int) {
        mRelayout = true
        // This does the same as the CharSequence overload, but the emptiness test reads the text
        // the TextView resolved from the resource.
        mTextView.setText(strRes)
        visibility = if (TextUtils.isEmpty(mTextView.text)) View.GONE else View.VISIBLE
        requestLayout()
    }

    /**
     * you get ExpandableTextView's text
     * @return
     */
    fun getText(): CharSequence? {
        return mTextView.text
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }


    companion object
}
