/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * A video card made by the SDK.
 */
package com.bytedance.android.dy.sdk.api.card;

import android.view.View;

public interface ICardView {
    View getView();
}
