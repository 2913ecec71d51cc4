// Stand-in for the host application: the registered cell renderers and the host's own painter.
package com.sytalin.render.api.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** Keeps the registered renderers and paints cells through them. */
public class CellRendererExtensionManager {

    /** The part of a cell a renderer paints. */
    public enum RendererType {
        BODY
    }

    private static final CellRendererExtensionManager cInstance = new CellRendererExtensionManager();

    private final List<Registration> registrations = new ArrayList<>();

    private record Registration(ICellRenderer<?> renderer, int priority, RendererType type) {
    }

    public static CellRendererExtensionManager instance() {
        return cInstance;
    }

    public synchronized void registerRenderer(ICellRenderer<?> renderer, int priority, RendererType type) {
        registrations.add(new Registration(renderer, priority, type));
    }

    public synchronized void unregisterRenderer(ICellRenderer<?> renderer) {
        registrations.removeIf(r -> r.renderer() == renderer);
    }

    /** @return the renderers of that type, highest priority first */
    public synchronized List<ICellRenderer<?>> getRenderers(RendererType type) {
        return registrations.stream().filter(r -> r.type() == type)
                .sorted(Comparator.comparingInt(Registration::priority).reversed())
                .map(Registration::renderer).collect(Collectors.toList());
    }

    /** Paints a cell through the body renderers, highest priority outermost, around the host's own painter. */
    public void paint(Graphics g, Rectangle r, QTableCellContext cell) {
        chain(getRenderers(RendererType.BODY), 0).paintContents(g, r, cell);
    }

    @SuppressWarnings("unchecked")
    private QRenderContext<QTableCellContext> chain(List<ICellRenderer<?>> renderers, int index) {
        if (index == renderers.size()) {
            return CellRendererExtensionManager::paintHostCell;
        }
        ICellRenderer<QTableCellContext> renderer = (ICellRenderer<QTableCellContext>) renderers.get(index);
        QRenderContext<QTableCellContext> next = chain(renderers, index + 1);
        return (g, r, cell) -> renderer.paintContents(g, r, cell, next);
    }

    /** The host's own painter: a light grey cell with its value. */
    private static void paintHostCell(Graphics g, Rectangle r, QTableCellContext cell) {
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(Color.BLACK);
        g.drawString(cell.getMatrix().getCell(cell.getLocation()).getValue().toString(), r.x + 4, r.y + r.height - 6);
    }
}
