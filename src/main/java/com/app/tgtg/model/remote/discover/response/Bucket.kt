package com.app.tgtg.model.remote.discover.response

import app.discover.rows.DiscoverRow

/**
 * A discover bucket row; the kind of bucket decides what it lists.
 */
abstract class Bucket : DiscoverRow()
