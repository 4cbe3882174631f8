package com.app.tgtg.model.remote.trivia

/**
 * Kinds of Trivia card; Trivia writes the constant names into parcels.
 */
enum class TriviaCategory {
    DEFAULT,
    INFO,
    TRIVIA,
    SHAREABLE
}
