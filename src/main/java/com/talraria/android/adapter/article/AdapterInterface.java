/*
 * Callbacks an article list can raise when a row's star or like is added or removed, each carrying
 * the row position and a count.
 */
package com.talraria.android.adapter.article;

public interface AdapterInterface {

    void onStarButtonPress(int position, int collection);

    void onDeleteStarButtonPress(int position, int collection);

    void onAddLikeButtonPress(int position, int likes);

    void onDeleteLikeButtonPress(int position, int likes);

}
