/*
 * Background task that walks a TileGrid row by row, saving each tile through TileGrid.Tile.save,
 * and stops as soon as the grid reports loaded.
 */
package app.bitmap;

import app.core.TaskRunner;
import logging.Logger;

public final class TileRenderTask extends TaskRunner.ManagedTask {

    public final TileGrid grid;

    public TileRenderTask(TileGrid grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        try {
            final TileGrid grid = this.grid;
            for (int row = 0; row < grid.rows; row++) {
                for (int i = 0; i < grid.cols; i++) {
                    // Checked before and after each save so a grid marked loaded mid-pass ends the
                    // loop without touching more tiles.
                    if (grid.loaded) {
                        return;
                    }
                    TileGrid.Tile tile = grid.tiles[row][i];
                    TileGrid.Tile.save(tile);
                    if (grid.loaded) {
                        return;
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception is logged and ends the pass, leaving remaining tiles unsaved.
            Logger.log(e);
        }
    }
}
