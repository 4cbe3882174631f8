/*
 * Copies the repository's email-verification result into the view model's isRefreshing value.
 */
package app.discover2

import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel

internal suspend fun DiscoverViewModel.bannerClickCoroutine() {
    isRefreshing.value = userRepository.isEmailVerified()
}
