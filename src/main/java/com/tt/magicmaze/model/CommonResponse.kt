/*
 * A generic API reply with an untyped data payload, a message and a success flag.
 */
package com.tt.magicmaze.model

data class CommonResponse(val data: Any,
                          val message: String,
                          val success: Boolean)
