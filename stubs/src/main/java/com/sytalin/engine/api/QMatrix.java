// Stand-in for the host application: the engine's matrix.
package com.sytalin.engine.api;

import com.subx.general.core.api.property.XAnonymousProperty;
import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.region.XRange;

import java.util.Collection;
import java.util.function.Consumer;

/** A matrix of cells, one category a dimension. */
public interface QMatrix {

    QCell getCell(XCoordinate location);

    <T> T getCellProperty(QCell cell, XAnonymousProperty<T> property);

    <T> void setCellProperty(QCell cell, XAnonymousProperty<T> property, T value);

    /** Hands the update a setter for the cells of the ranges. */
    <T> void setCellProperties(Collection<? extends XRange> ranges, XAnonymousProperty<T> property, Consumer<PropertySetter> update);

    /** @return a fresh range over the whole matrix */
    XRange.Mutable getFullRange();

    <T> T getInterface(Class<T> type);

    int getArity();

    QCategory getCategoryAt(int dimension);

    void addCellListener(CellListener listener);

    void removeCellListener(CellListener listener);

    void addListener(StructureListener listener);

    void removeListener(StructureListener listener);

    /** Sets cell properties by location. */
    interface PropertySetter {
        <T> void set(XCoordinate location, XAnonymousProperty<T> property, T value);
    }

    /** Told of edits of input cells. */
    interface CellListener {
        void inputCellChanged(QMatrix sender, XCoordinate location, QValue oldValue, QValue newValue);

        void inputCellsWillChange(QMatrix sender, Collection<? extends XRange> ranges);

        void inputCellsChanged(QMatrix sender, Collection<? extends XRange> ranges);
    }

    /** A {@link CellListener} that ignores every event. */
    class CellListenerAdapter implements CellListener {
        public void inputCellChanged(QMatrix sender, XCoordinate location, QValue oldValue, QValue newValue) {
        }

        public void inputCellsWillChange(QMatrix sender, Collection<? extends XRange> ranges) {
        }

        public void inputCellsChanged(QMatrix sender, Collection<? extends XRange> ranges) {
        }
    }

    /** Told of changes to the matrix's categories and items. */
    interface StructureListener {
        void categoryWillRemove(QMatrix sender, QCategory category, int axis);

        void categoryDidRemove(QMatrix sender, QCategory category, int axis);

        void itemsWillRemove(QMatrix sender, QCategory category, int offset, int count);

        void itemsDidRemove(QMatrix sender, QCategory category, int offset, int count);

        void willReplaceCategory(QMatrix sender, QCategory oldCategory, QCategory newCategory, boolean sameSize);

        void didReplaceCategory(QMatrix sender, QCategory oldCategory, QCategory newCategory, boolean sameSize);
    }

    /** A {@link StructureListener} that ignores every event. */
    class StructureListenerAdapter implements StructureListener {
        public void categoryWillRemove(QMatrix sender, QCategory category, int axis) {
        }

        public void categoryDidRemove(QMatrix sender, QCategory category, int axis) {
        }

        public void itemsWillRemove(QMatrix sender, QCategory category, int offset, int count) {
        }

        public void itemsDidRemove(QMatrix sender, QCategory category, int offset, int count) {
        }

        public void willReplaceCategory(QMatrix sender, QCategory oldCategory, QCategory newCategory, boolean sameSize) {
        }

        public void didReplaceCategory(QMatrix sender, QCategory oldCategory, QCategory newCategory, boolean sameSize) {
        }
    }
}
