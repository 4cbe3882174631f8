package app.discover4

import api.TgtgApiService

/**
 * Hands the one shared API service to the classes the graph builds.
 */
class ApiServiceHolder(val apiService: TgtgApiService)
