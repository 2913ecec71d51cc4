// Stand-in for the host application: the engine's matrix, with its cells, properties and edits.
package com.sytalin.engine.iapi;

import com.subx.general.core.api.adaptable.AdapterManager;
import com.subx.general.core.api.property.XAnonymousProperty;
import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.region.XRange;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QMatrix;
import com.sytalin.engine.api.QValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** A matrix made from named categories, each cell empty at first, with matrix and cell properties. */
public class QInternalMatrix implements QMatrix {

    private final List<QCategory> categories;
    private Map<XCoordinate, Cell> cells = new HashMap<>();
    private final Map<XAnonymousProperty<?>, Object> properties = new HashMap<>();
    private final List<CellListener> cellListeners = new ArrayList<>();
    private final List<StructureListener> structureListeners = new ArrayList<>();

    public QInternalMatrix(QCategory... categories) {
        this.categories = List.of(categories);
        for (XCoordinate location : getFullRange()) {
            cells.put(location, new Cell());
        }
    }

    /** A cell's value and properties. */
    private static class Cell implements QCell {
        private QValue value = QValue.cEmpty;
        private final Map<XAnonymousProperty<?>, Object> properties = new HashMap<>();

        @Override
        public QValue getValue() {
            return value;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(XAnonymousProperty<T> property) {
        return (T) properties.get(property);
    }

    public <T> void set(XAnonymousProperty<T> property, T value) {
        put(properties, property, value);
    }

    private static void put(Map<XAnonymousProperty<?>, Object> properties, XAnonymousProperty<?> property, Object value) {
        if (value == null) {
            properties.remove(property);
        } else {
            properties.put(property, value);
        }
    }

    @Override
    public QCell getCell(XCoordinate location) {
        return cells.get(location);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getCellProperty(QCell cell, XAnonymousProperty<T> property) {
        return (T) ((Cell) cell).properties.get(property);
    }

    @Override
    public <T> void setCellProperty(QCell cell, XAnonymousProperty<T> property, T value) {
        put(((Cell) cell).properties, property, value);
    }

    @Override
    public <T> void setCellProperties(Collection<? extends XRange> ranges, XAnonymousProperty<T> property, Consumer<PropertySetter> update) {
        update.accept(new PropertySetter() {
            @Override
            public <V> void set(XCoordinate location, XAnonymousProperty<V> cellProperty, V value) {
                setCellProperty(getCell(location), cellProperty, value);
            }
        });
    }

    @Override
    public XRange.Mutable getFullRange() {
        return new XRange.Mutable(categories.stream().mapToInt(c -> c.getItems().size()).toArray());
    }

    @Override
    public <T> T getInterface(Class<T> type) {
        return AdapterManager.instance().adapt(this, type);
    }

    @Override
    public int getArity() {
        return categories.size();
    }

    @Override
    public QCategory getCategoryAt(int dimension) {
        return categories.get(dimension);
    }

    @Override
    public void addCellListener(CellListener listener) {
        cellListeners.add(listener);
    }

    @Override
    public void removeCellListener(CellListener listener) {
        cellListeners.remove(listener);
    }

    @Override
    public void addListener(StructureListener listener) {
        structureListeners.add(listener);
    }

    @Override
    public void removeListener(StructureListener listener) {
        structureListeners.remove(listener);
    }

    /** An edit of one cell. */
    public void setValue(XCoordinate location, QValue value) {
        Cell cell = cells.get(location);
        QValue oldValue = cell.value;
        cell.value = value;
        for (CellListener listener : new ArrayList<>(cellListeners)) {
            listener.inputCellChanged(this, location, oldValue, value);
        }
    }

    /** An edit of a range, such as a fill: every cell of the range gets the value. */
    public void fill(XRange range, QValue value) {
        List<XRange> ranges = Collections.singletonList(range);
        for (CellListener listener : new ArrayList<>(cellListeners)) {
            listener.inputCellsWillChange(this, ranges);
        }
        for (XCoordinate location : range) {
            cells.get(location).value = value;
        }
        for (CellListener listener : new ArrayList<>(cellListeners)) {
            listener.inputCellsChanged(this, ranges);
        }
    }

    /** Removes items of a category with their cells, moving the later cells down. */
    public void removeItems(QCategory category, int offset, int count) {
        int dimension = categories.indexOf(category);
        for (StructureListener listener : new ArrayList<>(structureListeners)) {
            listener.itemsWillRemove(this, category, offset, count);
        }
        category.getItems().subList(offset, offset + count).clear();
        Map<XCoordinate, Cell> kept = new HashMap<>();
        cells.forEach((location, cell) -> {
            int[] values = new int[categories.size()];
            for (int d = 0; d < values.length; d++) {
                values[d] = location.getDimensionValue(d);
            }
            if (values[dimension] >= offset + count) {
                values[dimension] -= count;
            } else if (values[dimension] >= offset) {
                return;
            }
            kept.put(new XCoordinate(values), cell);
        });
        cells = kept;
        for (StructureListener listener : new ArrayList<>(structureListeners)) {
            listener.itemsDidRemove(this, category, offset, count);
        }
    }
}
