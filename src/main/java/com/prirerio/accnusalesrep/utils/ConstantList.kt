/*
 * Supplies the three onboarding slides, each pairing a drawable with a title and a subtitle.
 */
package com.prirerio.accnusalesrep.utils

import com.tt.magicmaze.R
import com.tt.magicmaze.model.OnBoardingItem

object ConstantList {

    /**
     * Because this is a function and not a property, every call builds a new list of new items.
     */
    fun SLIDES_LIST(): List<OnBoardingItem> = listOf(
        OnBoardingItem(
            R.drawable.slide_one,
            "Welcome to MagicMaze!",
            "Explore the world of wonder and cherished memories."
        ),
        OnBoardingItem(
            R.drawable.slide_two,
            "Crafting Unforgettable Moments",
            "Float amidst ethereal wonders, crafting cherished memories."
        ),
        OnBoardingItem(
            R.drawable.slide_three,
            "Journey to Beautiful Memories",
            "Propel through memories that shine like stars."
        )
    )
}
