/*
 * Declares the single injection entry point that the dependency component implements for
 * RecommendationActivity.
 */
package app.recommendation;

import com.app.tgtg.activities.recommendation.RecommendationActivity;

/**
 * Implemented by the graph's component to fill a RecommendationActivity's injected fields.
 */
public interface RecommendationActivityInjector {
  void injectRecommendationActivity(RecommendationActivity recommendationActivity);
}
