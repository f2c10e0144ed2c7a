/*
 * Bundles an Int image value with title and description text, all reassignable.
 */
package com.tt.magicmaze.model

data class OnBoardingItem(var image: Int, var title: String, var description: String) {
}
