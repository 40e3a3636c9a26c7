package com.fenralia.app.newsmodule.fragment.recommend;

/**
 * Related-recommendation list embedded under an article; ImageTextDetailFragment only removes it
 * from its child fragments when the page closes. Lists like RelatedListFragment.
 */
public class RelatedRecommendationListFragment extends RelatedListFragment {
}
