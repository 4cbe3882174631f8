/*
 * Lets an object report the home tab it belongs to.
 */
package app.main

import app.util.HomeTab

interface MainTabProvider {
    fun getTab(): HomeTab
}
