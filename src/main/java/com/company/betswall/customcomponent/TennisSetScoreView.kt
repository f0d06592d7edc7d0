/*
 * Custom layout that inflates a score and tiebreak label pair, keeps the last texts set, and
 * styles the score label from a viewType attribute read once at construction or from later setType
 * calls.
 */
package com.company.betswall.customcomponent

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.company.betswall.R

class TennisSetScoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private var score: String? = null
    private var tiebreakScore: String? = null

    var scoreTextView: TextView
    var tiebreakTextView: TextView

    init {
        val view = View.inflate(context, R.layout.view_tennis_set_score, this)
        scoreTextView = view.findViewById(R.id.tennis_set_score_text_view)
        tiebreakTextView = view.findViewById(R.id.tennis_set_score_tiebreak_text_view)

        // A missing viewType attribute reads as 0, which applies no styling; the typed array is
        // recycled even if setType throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.TennisSetScoreView, 0, 0).run {
            try {
                setType(getInteger(R.styleable.TennisSetScoreView_viewType, 0))
            } finally {
                recycle()
            }
        }
    }

    fun setScore(score: String?) {
        this.score = score
        scoreTextView.text = score
    }

    fun setTiebreakScore(tiebreakScore: String?) {
        this.tiebreakScore = tiebreakScore
        tiebreakTextView.text = tiebreakScore
    }

    // Applies bold text and/or a color to the score depending on the view type.
    fun setType(type: Int) {
        // Styles are only added: type 0 or unknown values change nothing, so switching a view from
        // 1 to 0 keeps it bold and red, and type 3 changes only the color.
        when (type) {
            0 -> ""
            1 -> {
                scoreTextView.typeface = Typeface.DEFAULT_BOLD
                scoreTextView.setTextColor(ContextCompat.getColor(context, R.color.lightRedPointTableColor))
            }
            2 -> {
                scoreTextView.typeface = Typeface.DEFAULT_BOLD
                scoreTextView.setTextColor(ContextCompat.getColor(context, R.color.textDefaultGrayColor))
            }
            3 -> {
                scoreTextView.setTextColor(ContextCompat.getColor(context, R.color.darkRedPointTableColor))
            }
            else -> ""
        }
    }
}
