/*
 * Generic contract mapping one Resource subtype T to a result of arbitrary type S.
 */
package com.norretor.packageeditor.transforms;

import com.norretor.packageeditor.resources.Resource;

public interface ResourceTransformer<T extends Resource, S> {

    S transform(T aResource);
}
