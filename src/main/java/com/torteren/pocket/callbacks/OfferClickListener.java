/*
 * Callback for a tapped offer, given the offer and its position.
 */
package com.torteren.pocket.callbacks;

import com.torteren.pocket.network.response.OfferResponse;

public interface OfferClickListener {
    void onClick(OfferResponse offerResponse, int pos);
}
