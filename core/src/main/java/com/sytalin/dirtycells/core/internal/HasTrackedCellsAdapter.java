/*
 * Lets any QMatrix be adapted to IHasTrackedCells, backed by one HasTrackedCellsImpl per matrix.
 * The first adapt call creates the impl and stores it in a property on the matrix. Later calls
 * return that same object, so its listeners and tracker are shared by every caller for that
 * matrix.
 */
package com.sytalin.dirtycells.core.internal;

import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.sytalin.engine.api.QMatrix;
import com.sytalin.engine.iapi.QInternalMatrix;
import com.subx.general.core.api.adaptable.IAdapter;
import com.subx.general.core.api.property.XAnonymousProperty;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Adapter for {@link QMatrix} that provides an implementation of {@link IHasTrackedCells}.
 *
 */
public class HasTrackedCellsAdapter implements IAdapter {

    private XAnonymousProperty<HasTrackedCellsImpl> cHasTrackedCellsProperty = XAnonymousProperty.cFactory.get(
            "sytalin.dirtyCells.hasDirtyCells", HasTrackedCellsImpl.class, false, false);

    public Set<Class<?>> getAllInterfaces(Object object) {
        if (object instanceof QMatrix) {
            return new HashSet<>(Arrays.asList(IHasTrackedCells.class));
        } else {
            return Collections.emptySet();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T adapt(Object object, Class<T> clazz) {
        if (object instanceof QMatrix && IHasTrackedCells.class.isAssignableFrom(clazz)) {
            // The cast requires each QMatrix passed here to also be a QInternalMatrix.
            QInternalMatrix matrix = (QInternalMatrix) object;
            HasTrackedCellsImpl hasTrackedCells = matrix.get(cHasTrackedCellsProperty);

            if (hasTrackedCells == null) {
                hasTrackedCells = new HasTrackedCellsImpl(matrix);
                matrix.set(cHasTrackedCellsProperty, hasTrackedCells);
            }

            return clazz.cast(hasTrackedCells);
        }

        // Objects that are not matrices, and target types unrelated to IHasTrackedCells, get null.
        return null;
    }

}
