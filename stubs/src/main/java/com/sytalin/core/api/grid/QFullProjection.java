// Stand-in for the host application: a projection with filters.
package com.sytalin.core.api.grid;

import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.xml.AbstractXMLable;
import com.subx.general.core.api.xml.XMLElements;
import com.subx.general.core.api.xml.XMLTag;
import com.sytalin.core.iapi.view.filter.FilterFactoryRegistry;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QMatrix;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A projection that lists its visible rows and columns through its filters. */
public class QFullProjection implements QProjection {

    private final QMatrix matrix;
    private final List<QCategory> rows;
    private final List<QCategory> columns;
    private final boolean canFilter;
    private final List<ISpreadsheetFilter> filters = new ArrayList<>();
    private final ISpreadsheetFilter.Context context = () -> this;

    public QFullProjection(QMatrix matrix, List<QCategory> rows, List<QCategory> columns, boolean canFilter) {
        this.matrix = matrix;
        this.rows = rows;
        this.columns = columns;
        this.canFilter = canFilter;
    }

    @Override
    public QMatrix getMatrix() {
        return matrix;
    }

    @Override
    public Axis getRowAxis() {
        return () -> rows;
    }

    @Override
    public Axis getColumnAxis() {
        return () -> columns;
    }

    public boolean canFilter() {
        return canFilter;
    }

    public List<ISpreadsheetFilter> getFilters() {
        return new ArrayList<>(filters);
    }

    public void addFilter(ISpreadsheetFilter filter) {
        filters.add(filter);
        filter.activate(context);
    }

    public void removeFilter(ISpreadsheetFilter filter) {
        filters.remove(filter);
        filter.deactivate(context);
    }

    /** @return each row slice that no filter collapses */
    public List<XCoordinate> getVisibleRows() {
        return visibleSlices(rows);
    }

    /** @return each column slice that no filter collapses */
    public List<XCoordinate> getVisibleColumns() {
        return visibleSlices(columns);
    }

    /** Slices set the axis's categories and leave the other dimensions unspecified. */
    private List<XCoordinate> visibleSlices(List<QCategory> axis) {
        Set<XCoordinate> slices = new LinkedHashSet<>();
        for (XCoordinate cell : matrix.getFullRange()) {
            int[] values = new int[matrix.getArity()];
            for (int d = 0; d < values.length; d++) {
                values[d] = axis.contains(matrix.getCategoryAt(d)) ? cell.getDimensionValue(d) : Integer.MIN_VALUE;
            }
            slices.add(new XCoordinate(values));
        }
        slices.removeIf(slice -> filters.stream().anyMatch(f -> f.isCollapsed(slice, matrix)));
        return new ArrayList<>(slices);
    }

    /** @return a copy of this projection holding each filter's duplicate */
    public QFullProjection copy() {
        QFullProjection copy = new QFullProjection(matrix, rows, columns, canFilter);
        filters.forEach(f -> copy.addFilter(f.duplicate()));
        return copy;
    }

    /** @return the filters as XML text: each by its registered id and its tags' values */
    public String writeFilters() throws Exception {
        StringBuilder xml = new StringBuilder("<filters>");
        for (ISpreadsheetFilter filter : filters) {
            xml.append("<filter id=\"").append(FilterFactoryRegistry.instance().getId(filter)).append("\">");
            AbstractXMLable xmlable = (AbstractXMLable) filter;
            for (XMLTag tag : xmlable.getXMLTags()) {
                xml.append("<tag name=\"").append(tag.getName()).append("\">")
                        .append(tag.toText(xmlable.getXMLTagValue(tag))).append("</tag>");
            }
            xml.append("</filter>");
        }
        return xml.append("</filters>").toString();
    }

    /** Adds the filters that {@link #writeFilters()} wrote, made through the {@link FilterFactoryRegistry}. */
    public void readFilters(String xml) throws Exception {
        Element root = XMLElements.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        for (Element element : XMLElements.children(root, "filter")) {
            ISpreadsheetFilter filter = FilterFactoryRegistry.instance().create(element.getAttribute("id"));
            AbstractXMLable xmlable = (AbstractXMLable) filter;
            for (Element value : XMLElements.children(element, "tag")) {
                for (XMLTag tag : xmlable.getXMLTags()) {
                    if (tag.getName().equals(value.getAttribute("name"))) {
                        xmlable.setXMLTagValue(tag, tag.fromText(value.getTextContent()));
                    }
                }
            }
            addFilter(filter);
        }
    }
}
