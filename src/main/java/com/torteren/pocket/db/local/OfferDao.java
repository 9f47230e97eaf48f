/*
 * Declares the operations on stored offers: lookups by id or package, lists of activated,
 * completed and installed offers, and insert, update, remove-by-package and clear.
 */
package com.torteren.pocket.db.local;

import java.util.List;

public interface OfferDao {

    List<OfferEntity> getAllOffers(int id);

    List<OfferEntity> getActivatedOffers(String pkg);

    List<OfferEntity> getActivatedOffers();

    List<OfferEntity> getCompletedOffers(String pkg);

    List<OfferEntity> getInstalledOffers(String pkg);

    List<OfferEntity> getInstalledOffers();

    void remove(String pkg);

    long insertOffer(OfferEntity offer);

    int updateOffer(OfferEntity offer);

    void deleteAll();
}
