/*
 * Holds a jigsaw board as a row-major list of PuzzlePiece objects and handles its layout, drawing
 * and saving. A new board is built from the cut bitmaps and given a shuffled order. Its pieces are
 * then linked to their top, right, bottom and left neighbours from the column count, chained into
 * a sorted previous/next list of loose pieces, and given checkerboard grayscale grid images. A
 * restored board instead rebuilds pieces, groups and mode from puzzle_data.txt and the saved PNG
 * files. linkPieces must run before separatePieces, which nudges loose pieces a few pixels per
 * call. All grid geometry starts from firstPiece and the grid origin read from resources.
 */
package com.zallelin.puzzlelibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zallelin.image.BitmapUtils;
import com.zallelin.puzzlelibrary.model.Difficulty;
import com.zallelin.puzzlelibrary.model.ImageMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("unchecked")
public class PuzzleGrid
{
    /**
     * Pieces in row-major grid order. linkNeighbors derives neighbours from list positions, so
     * saveState and loadState keep this order by writing and reading the pieces in list order.
     */
    private final ArrayList pieces = new ArrayList();
    private Resources resources;
    private int orientation = -100;
    /**
     * The top-left piece, found after neighbour linking. Every grid walk (width, height,
     * checkerboard, arrangeOutside) starts here, so the board must not be empty.
     */
    private final PuzzlePiece firstPiece;
    /**
     * Set by linkPieces; separatePieces does nothing until the previous/next chain has been built
     * at least once.
     */
    private Boolean sorted = false;
    /**
     * Shared by all boards; scatterPieces draws every random position from it.
     */
    private final static Random random = new Random();
    /**
     * Index 1 (white) is the base colour passed to the lighting filter when grid bitmaps are made.
     */
    private final int[] colors;
    private int offsetx = 0, offsety = 0;
    /**
     * Controls how isSolved decides: NOTHING compares groups, and every other mode checks
     * placement. It is stored as the third entry of the save file and read back by loadState.
     */
    private ImageMode mode;

    /**
     * @param context czy activity
     * @param bitmaps tablica tworzaca obrazek dla danej planszy
     * @param difficulty obiekt sprecyzowan trudnosci
     */

    public PuzzleGrid(Context context, Bitmap[] bitmaps, String path, int piecesinline, Difficulty difficulty, ImageMode imagemode)
    {
        this.colors = new int[2];
        colors[0] = Color.DKGRAY;
        colors[1] = Color.WHITE;
        this.resources = context.getResources();
        this.mode = imagemode;
        int number = 0;

        // One piece per bitmap, in array order; that order is taken as the row-major layout of the
        // grid.
        for (int index = 0; index < bitmaps.length; index++) {
            this.pieces.add(new PuzzlePiece(context, bitmaps[index], difficulty.getBorderSize()));
        }

        // The indices are shuffled as strings and parsed back, so the order values form a
        // permutation of all piece indices; for example, indices 0,1,2,3 might become orders
        // 2,0,3,1.
        ArrayList numbers = new ArrayList();

        for (PuzzlePiece currentimage : (List<PuzzlePiece>)this.pieces) {
            numbers.add(String.valueOf(currentimage.getIndex()));
        }

        Collections.shuffle(numbers);

        for (PuzzlePiece currentimage : (List<PuzzlePiece>)this.pieces) {
            currentimage.setOrder(Integer.parseInt((String)numbers.get(number)));
            number++;
        }

        columns = piecesinline;

        // Neighbour links must exist before findUnlinkedPiece and the width and height counts,
        // which walk the right and bottom links.
        linkNeighbors(piecesinline);

        linkPieces();
        // firstPiece must be assigned before countWidth, countHeight and applyCheckerboard,
        // because each of them begins its walk from it.
        firstPiece = findUnlinkedPiece();
        widthCount = this.countWidth();
        heightCount = this.countHeight();
        // Only a new board builds grid bitmaps here; the restoring constructor takes them from the
        // saved "g.png" files.
        applyCheckerboard();
    }
/**
 * Konstruktor laduje zapisany stan z pliku json
 *
 * @param  context  czyli activity
 * @param  path     sciezka katalogu z zapisanymi plikami
 */

    public PuzzleGrid(Context context, String path)
    {
        this.colors = new int[2];
        colors[0] = Color.DKGRAY;
        colors[1] = Color.WHITE;
        this.resources = context.getResources();

        // loadState fills pieces and mode and returns the stored column count, which then drives
        // the same neighbour and chain linking as for a new board.
        columns = loadState(context, path);

        linkNeighbors(columns);

        linkPieces();

        firstPiece = findUnlinkedPiece();
        widthCount = this.countWidth();
        // applyCheckerboard is not run here, so grid positions and grid bitmaps stay as loadState
        // restored them.
        heightCount = this.countHeight();
    }
    /**
     * Counted once at construction by following firstPiece's right and bottom chains.
     */
    private final int widthCount;
    private final int heightCount;
    private final int columns;

  /**
   * Metoda generuje obraz i zapisuje jako plik png po postaci skali szarosci jak i normalnete zeby pozniej wykorzystac
   *
   * @param  path       sciezka pliku png
   * @param  piece      klocek z puzzle
   */

    private void saveImage(String path, PuzzlePiece piece)
    {

        try
        {
            // Names are the piece index appended directly to path, so path must already end with a
            // separator. The colour image is "<index>.png" and the grid image is "<index>g.png".
            File f = new File(path +piece.getIndex()+ ".png");

            // An existing file is kept and never rewritten, so a changed bitmap is only saved
            // again after clearSavedImages has deleted the old file.
            if (!f.exists())
            {
                File dir = new File(path);
                dir.mkdirs();
                f.createNewFile();
                FileOutputStream out = new FileOutputStream(path + piece.getIndex()+ ".png");
                // PNG is lossless, so the quality value 90 does not change the output.
                piece.getOriginalBitmap().compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
            }

            f = new File(path + piece.getIndex()+ "g.png");

            if (!f.exists())
            {
                File dir = new File(path);
                dir.mkdirs();
                f.createNewFile();
                FileOutputStream out = new FileOutputStream(path + piece.getIndex()+ "g.png");
                piece.getGridBitmap().compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
            }
        }
        catch (IOException ex)
        {
            // An I/O failure is rethrown unchecked, which stops saveState partway through its
            // pieces.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Metoda linkuje wymiar grida w zaleznosci od wielkosci jednego ale podzielonej na column
     * nie nalezy tego podumywac jako soucone linkowanie jest w dwoch krokach pierwsze od tegi liniowanai
     * bloki sa gdzie trzeba a w drugim etapie wybrane z blokow i podpierte wybranymi zeby obraz byl na dobrym miejscu
     *
     * @param  column dzielnik z activity
     */

    private void linkNeighbors(int column)
    {
          // Links each position to its neighbours using index arithmetic. Example with column 4
          // and 12 pieces: index 5 gets top 1, right 6, bottom 9 and left 4. Index 3 gets no right
          // because 4 % 4 == 0, and index 4 gets no left for the same reason. Links are only set,
          // never cleared.
          for (int index = 0; index < this.pieces.size(); index++)
        {
            if (index - column >= 0)
            {
                ((PuzzlePiece)this.pieces.get(index)).setTop((PuzzlePiece)this.pieces.get(index - column));
            }

            // The modulo test keeps a piece at the end of a row from being linked to the first
            // piece of the next row.
            if ((index + 1 < this.pieces.size()) && ((index + 1) % column != 0))
            {
                ((PuzzlePiece)this.pieces.get(index)).setRight((PuzzlePiece)this.pieces.get(index + 1));
            }

            if (index + column < this.pieces.size())
            {
                ((PuzzlePiece)this.pieces.get(index)).setBottom((PuzzlePiece)this.pieces.get(index + column));
            }

            if ((index - 1 >= 0) && (index % column != 0))
            {
                ((PuzzlePiece)this.pieces.get(index)).setLeft((PuzzlePiece)this.pieces.get(index - 1));
            }
        }
    }

    /**
     * Kasowanie plikow w grze +g.png jest tez skalawoszrosci
     *
     * @param  path       sciezka pliku png
     * @param  piece      klocek z puzzle
     */
    private void deleteImage(String path, PuzzlePiece piece)
    {

        try
        {
            // Removes both image files of the piece when they exist; a missing file is simply
            // skipped.
            File f = new File(path + piece.getIndex()+ ".png");

            if (f.exists()) f.delete();

            f = new File(path + piece.getIndex()+ "g.png");

            if (f.exists()) f.delete();
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * wylicza kolumny
     */
    private int countWidth()
    {
        // Counts the top row by following right links, e.g. a 4-column board gives 1 + 3 = 4.
        PuzzlePiece currentImage = firstPiece;
        int count = 1;

        while (currentImage.getRight() != null)
        {
            count++;
            currentImage = currentImage.getRight();
        }

        return count;
    }

    /**
     * wylicza wiersze z zalozenia ze wszystkie maja rowna dlugosc
     */
    private int countHeight()
    {
        // Counts only down the first column, so every row is assumed to have the same length.
        PuzzlePiece currentImage = firstPiece;
        int count = 1;

        while (currentImage.getBottom() != null)
        {
            count++;
            currentImage = currentImage.getBottom();
        }

        return count;
    }

    /**
     * laczy luzne klocki w posortowana liste (poprzedni / nastepny)
     */
    public void linkPieces()
    {
        // Loose pieces are those neither arranged nor placed. They are sorted by PuzzlePiece's
        // natural ordering and chained: sorted A, B, C gives A.previous = null, A.next = B,
        // B.previous = A, and C.next = null. Pieces left out here keep whatever previous/next
        // links they already had.
        ArrayList currentRow = new ArrayList();

        for (PuzzlePiece currentImage : (List<PuzzlePiece>)this.pieces)
        {
            if ((currentImage.isArranged()) || (currentImage.isPlaced()))
            {
                continue;
            }

            currentRow.add(currentImage);
        }

        Collections.sort(currentRow);

        for (int index = 0; index < currentRow.size(); index++)
        {
            PuzzlePiece currentImage = (PuzzlePiece)currentRow.get(index);

            if (index == 0)
            {
                currentImage.setPrevious(null);
            }
            else
            {
                currentImage.setPrevious((PuzzlePiece)currentRow.get(index - 1));
            }

            if (index + 1 == currentRow.size())
            {
                currentImage.setNext(null);
            }
            else
            {
                currentImage.setNext((PuzzlePiece)currentRow.get(index + 1));
            }
        }

        // Marks the chain as built, which allows separatePieces to start moving pieces.
        sorted = true;
    }

    public void scrollBy(float factorx, float factory)
    {
        for (PuzzlePiece currentimage : (List<PuzzlePiece>)this.pieces)
        {
            // Pieces move opposite to the factors, and the fraction is dropped per piece, so
            // factorx 3.7 shifts every piece 3 pixels left.
            currentimage.setX(currentimage.getX() - (int)factorx);
            currentimage.setY(currentimage.getY() - (int)factory);
        }
    }
    /**
     * metoda separuje elemtny z grida
     */
    public void separatePieces(float offsetX, float offsetY, float gamewidth, float gameheight, int padding)
    {
        // One animation step. Each call moves a loose piece by at most 5 pixels, so the view has
        // to call it repeatedly.
        if (sorted)
        {
            ArrayList currentRow = new ArrayList();

            for (PuzzlePiece currentImage : (List<PuzzlePiece>)this.pieces)
            {
                // While any piece is being dragged, the whole step is cancelled and nothing moves.
                if (currentImage.isDragged())
                {
                    return;
                }

                if ((!currentImage.isArranged()) && (!currentImage.isPlaced()) && (!currentImage.isDragged()))
                {
                    currentRow.add(currentImage);
                }
            }

            Collections.sort(currentRow);
            // With no loose pieces there is nothing to move.
            if (currentRow.isEmpty()) return;
            int xstart = this.resources.getInteger(ParamIds.gridposx);
            int ystart = this.resources.getInteger(ParamIds.gridposy);
            Boolean up = true;

            // The direction comes from the last loose piece in sorted order. In landscape its
            // bottom edge plus padding is compared with gameheight, and in portrait its right edge
            // with gamewidth. If it fits, up becomes false and pieces spread towards the far edge;
            // otherwise they pack back towards their previous piece or the grid origin. Example: y
            // 500, height 80, padding 10 and gameheight 600 give 590 < 600, so the pieces spread.
            if (this.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                int currenty = ((PuzzlePiece)currentRow.get(currentRow.size() - 1)).getY();

                if (currenty + ((PuzzlePiece)currentRow.get(currentRow.size() - 1)).getHeight() + padding < gameheight)
                {
                    up = false;
                }
            }
            else
            {
                int currentx = ((PuzzlePiece)currentRow.get(currentRow.size() - 1)).getX();

                if (currentx + ((PuzzlePiece)currentRow.get(currentRow.size() - 1)).getWidth() + padding < gamewidth)
                {
                    up = false;
                }
            }

            for (PuzzlePiece currentImage : (List<PuzzlePiece>)currentRow) {
                if (this.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    // Packing moves a piece 5 pixels, or 1 when the two tops are within 5, while
                    // its new top stays past the previous piece's bottom plus padding. Example:
                    // previous y 100, height 80, padding 10 gives a limit of 190, so a piece at
                    // 205 steps to 200, then 195, and then stays because 190 is not above 190. The
                    // first piece in the chain moves towards ystart instead.
                    if (up)
                    {
                        if (currentImage.getPrevious() != null)
                        {
                            if (currentImage.getY() - currentImage.getPrevious().getY() <= 5)
                            {
                                if ((currentImage.getY() - 1 > currentImage.getPrevious().getY() + currentImage.getPrevious().getHeight() + padding) && (currentImage.getY() > ystart))
                                {
                                    currentImage.setY(currentImage.getY() - 1);
                                }
                            }
                            else if ((currentImage.getY() - 5 > currentImage.getPrevious().getY() + currentImage.getPrevious().getHeight() + padding) && (currentImage.getY() > ystart))
                            {
                                currentImage.setY(currentImage.getY() - 5);
                            }
                        }
                        else
                        {
                            if (currentImage.getY() - ystart <= 5)
                            {
                                if (currentImage.getY() - 1 > ystart)
                                {
                                    currentImage.setY(currentImage.getY() - 1);
                                }
                            }
                            else
                            {
                                if (currentImage.getY() - 5 > ystart)
                                {
                                    currentImage.setY(currentImage.getY() - 5);
                                }
                            }
                        }
                    }
                    else if (currentImage.getNext() != null)
                    {
                        // Spreading moves a piece down by 5, or by 1 when the gap is 5 or less,
                        // while it stays padding apart from its next piece and its bottom stays
                        // inside gameheight. The last piece in the chain moves towards gameheight
                        // itself.
                        if (currentImage.getNext().getY() - (currentImage.getY() + currentImage.getHeight() + padding) <= 5)
                        {
                            if ((currentImage.getY() + currentImage.getHeight() + padding + 1 < currentImage.getNext().getY()) && (currentImage.getY() + currentImage.getHeight() + padding < gameheight))
                            {
                                currentImage.setY(currentImage.getY() + 1);
                            }
                        }
                        else if ((currentImage.getY() + currentImage.getHeight() + padding + 5 < currentImage.getNext().getY()) && (currentImage.getY() + currentImage.getHeight() + padding < gameheight))
                        {
                            currentImage.setY(currentImage.getY() + 5);
                        }
                    }
                    else
                    {
                        if (gameheight - (currentImage.getY() + currentImage.getHeight() + padding) <= 5)
                        {
                            if (currentImage.getY() + currentImage.getHeight() + padding + 1 < gameheight)
                            {
                                currentImage.setY(currentImage.getY() + 1);
                            }
                        }
                        else
                        {
                            if (currentImage.getY() + currentImage.getHeight() + padding + 5 < gameheight)
                            {
                                currentImage.setY(currentImage.getY() + 5);
                            }
                        }
                    }
                }
                else if (up)
                {
                    // In portrait, packing follows the same rules along x, using widths and
                    // xstart.
                    if (currentImage.getPrevious() != null)
                    {
                        if (currentImage.getX() - currentImage.getPrevious().getX() <= 5)
                        {

                            if ((currentImage.getX() - 1 > currentImage.getPrevious().getX() + currentImage.getPrevious().getWidth() + padding) && (currentImage.getX() > xstart))
                            {
                                currentImage.setX(currentImage.getX() - 1);
                            }

                        }
                        else if ((currentImage.getX() - 5 > currentImage.getPrevious().getX() + currentImage.getPrevious().getWidth() + padding) && (currentImage.getX() > xstart))
                        {
                            currentImage.setX(currentImage.getX() - 5);
                        }
                    }
                    else
                    {
                        if (currentImage.getX() - xstart <= 5)
                        {
                            if (currentImage.getX() - 1 > xstart)
                            {
                                currentImage.setX(currentImage.getX() - 1);
                            }
                        }
                        else
                        {
                            if (currentImage.getX() - 5 > xstart)
                            {
                                currentImage.setX(currentImage.getX() - 5);
                            }
                        }
                    }
                }
                else if (currentImage.getNext() != null)
                {
                    // In portrait, spreading follows the same rules along x, using widths and
                    // gamewidth.
                    if (currentImage.getNext().getX() - (currentImage.getX() + currentImage.getWidth() + padding) <= 5)
                    {
                        if ((currentImage.getX() + currentImage.getWidth() + padding + 1 < currentImage.getNext().getX()) && (currentImage.getX() + currentImage.getWidth() + padding < gamewidth))
                        {
                            currentImage.setX(currentImage.getX() + 1);
                        }
                    }
                    else if ((currentImage.getX() + currentImage.getWidth() + padding + 5 < currentImage.getNext().getX()) && (currentImage.getX() + currentImage.getWidth() + padding < gamewidth))
                    {
                        currentImage.setX(currentImage.getX() + 5);
                    }
                }
                else
                {
                    if (gamewidth - (currentImage.getX() + currentImage.getWidth() + padding) <= 5)
                    {
                        if (currentImage.getX() + currentImage.getWidth() + padding + 1 < gamewidth)
                        {
                            currentImage.setX(currentImage.getX() + 1);
                        }
                    }
                    else
                    {
                        if (currentImage.getX() + currentImage.getWidth() + padding + 5 < gamewidth)
                        {
                            currentImage.setX(currentImage.getX() + 5);
                        }
                    }
                }
            }
        }
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    public void setOffset(int x, int y)
    {
        this.offsetx = x;
        this.offsety = y;
    }
    /**
     * kasuje zapisane obrazki klockow
     */
    public void clearSavedImages(Context context, String path)
    {
        // A null path is ignored. Otherwise both image files of every current piece are removed,
        // so the next saveState with saveimages writes fresh ones.
        if (path != null)
        {
            for (PuzzlePiece currentimage : (List<PuzzlePiece>)this.pieces)
            {
                this.deleteImage(path, currentimage);
            }
        }
    }
    /**
     * Zapisywanie stanu gry do pliku
     */

    public void saveState(Context context, String path, boolean saveimages)
    {
        // The save is one JSON array: the first piece's border width, the column count, the mode
        // name, then one object per piece in list order. loadState reads back exactly this layout
        // by position. A null path saves nothing.
        if (path != null)
        {
            JSONArray imagemodel = new JSONArray();
            // Reads piece 0, so the board must not be empty.
            imagemodel.put(((PuzzlePiece)this.pieces.get(0)).getBorderWidth());
            imagemodel.put(columns);
            imagemodel.put(mode.toString());

            for (PuzzlePiece currentimage : (List<PuzzlePiece>)this.pieces)
            {
                JSONObject puzzlepiece = new JSONObject();

                try
                {
                    puzzlepiece.put("x", currentimage.getX());
                    puzzlepiece.put("y", currentimage.getY());
                    // Every piece needs a group at save time. Pieces that share a group share this
                    // id, which loadState uses to rebuild the shared groups.
                    puzzlepiece.put("g", currentimage.getGroup().getGroupId());
                    puzzlepiece.put("s", currentimage.getIndex());
                    puzzlepiece.put("w", currentimage.isPlaced());
                    puzzlepiece.put("v", currentimage.isScattered());
                    puzzlepiece.put("o", currentimage.getOrder());
                    puzzlepiece.put("gx", currentimage.getGridX());
                    puzzlepiece.put("gy", currentimage.getGridY());
                }
                catch (JSONException e)
                {
                    throw new RuntimeException(e);
                }

                imagemodel.put(puzzlepiece);
                // Images go next to the JSON file, only on request, and existing image files are
                // not overwritten.
                if (saveimages) this.saveImage(path, currentimage);
            }

            String jsonString = imagemodel.toString();
            File file;
            PrintWriter out;

            try
            {
                // If the file cannot be opened, the exception is swallowed: nothing is written and
                // the caller sees no error.
                file = new File(path + "puzzle_data.txt");
                out = new PrintWriter(file);
                out.write(jsonString);
                out.close();
            }
            catch (FileNotFoundException e) {}
        }
    }

    /**
     * Rysuje najpierw klocki ulozone na miejscu, potem pozostale
     */

    public void drawPieces(Canvas canvas)
    {
        // Placed pieces are drawn first, so the loose pieces drawn afterwards appear on top of
        // them.
        for (PuzzlePiece currenttile : (List<PuzzlePiece>)this.pieces)
        {
            if (currenttile.isPlaced()) currenttile.draw(canvas);
        }

        for (PuzzlePiece currenttile : (List<PuzzlePiece>)this.pieces)
        {
            if (!currenttile.isPlaced()) currenttile.draw(canvas);
        }
    }

    public void drawGrid(Canvas canvas, ImageMode imagemode)
    {
        // The background starts at the grid origin and uses the padded width and height, so it
        // also covers the border on the right and bottom edges. The corner radius equals
        // firstPiece's border width.
        PuzzlePiece currentImage = firstPiece;
        int x = this.resources.getInteger(ParamIds.gridposx);
        int y = this.resources.getInteger(ParamIds.gridposy);
        Paint gridPaint = new Paint();

        // isSolved is checked on every draw, so the background switches to the win colour as soon
        // as the board is solved.
        if (isSolved())
        {
            gridPaint.setColor(resources.getColor(ColorRes.gridtabwin));
        }
          else
        {
            gridPaint.setColor(resources.getColor(ColorRes.gridtab));
        }

        Rect rect = new Rect(x, y, this.getGridWidth() + x, this.getGridHeightPadded() + y);
        canvas.drawRoundRect(new RectF(rect), currentImage.getBorderWidth(), currentImage.getBorderWidth(), gridPaint);

        // The mode used here is the argument passed in, not the stored mode field.
        if (imagemode == ImageMode.IMAGEANDGRID)
        {
            for (PuzzlePiece currentile : (List<PuzzlePiece>)this.pieces) currentile.drawGridTile(canvas);
        }

    }

    /**
     * Przesuwa luzne klocki (poza pominietym) w poziomie lub w pionie zaleznie od orientacji
     */
    public void arrangeAround(PuzzlePiece skippedPiece, int deltaX, int deltaY, float ofsetX, float ofsetY, float gamewidth, float gameheight, int border)
    {
        // Moves every loose piece except the skipped one, compared by index: by deltaY in
        // landscape or by deltaX in portrait. The other delta is ignored.
        ArrayList currentrow = new ArrayList();

        for (PuzzlePiece currentImage : (List<PuzzlePiece>)this.pieces)
        {
            if ((currentImage.isArranged()) || (currentImage.isPlaced()) || (currentImage.getIndex() == skippedPiece.getIndex()))
            {
                continue;
            }

            currentrow.add(currentImage);
        }

        Collections.sort(currentrow);

        for (PuzzlePiece currentImage : (List<PuzzlePiece>)currentrow)
        {
            this.resources.getConfiguration();

            if (this.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                currentImage.moveBy(0, deltaY);
            } else {
                currentImage.moveBy(deltaX, 0);
            }
        }
    }

    /**
     * Wczytuje zapisany stan puzzli z pliku puzzle_data.txt
     * @param  context = activity
     * @param  path = sciezka katalogu z zapisanymi plikami
     * @return    ilosc kolumn
     */

    @SuppressLint("UseSparseArrays")
    public int loadState(Context context, String path)
    {
        // The list is cleared first, so calling this on a live board replaces all of its pieces.
        pieces.clear();
        File file = new File(path + "puzzle_data.txt");
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();

        // Lines are joined without separators, which leaves JSON content unchanged.
        try
        {
            reader = new BufferedReader(new FileReader(file));
            String line;

            while ((line = reader.readLine()) != null)
            {
                builder.append(line);
            }

            reader.close();
        }
        catch (IOException ex)
        {

            // After a read error the reader is closed and parsing goes on with whatever was read;
            // a parse failure then surfaces as a RuntimeException.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        JSONTokener tokener = new JSONTokener(builder.toString());
        JSONArray imagemodel;


        try
        {
            // The top-level value must be an array in saveState's layout.
            imagemodel = (JSONArray)tokener.nextValue();
        }
        catch (JSONException ex)
        {
            throw new RuntimeException(ex);
        }

        // The opt getters return default values for missing entries instead of throwing.
        int bordersize = imagemodel.optInt(0);
        int columns = imagemodel.optInt(1);
        mode = ImageMode.fromName(imagemodel.optString(2));
        HashMap piecegroups = new HashMap();


        // Piece objects start at position 3, after border width, column count and mode.
        for (int index = 3; index < imagemodel.length(); index++) {
            JSONObject puzzlepiece = imagemodel.optJSONObject(index);
            int x = puzzlepiece.optInt("x");
            int y = puzzlepiece.optInt("y");
            int groupindex = puzzlepiece.optInt("g");
            int correctindex = puzzlepiece.optInt("s");
            boolean fixed = puzzlepiece.optBoolean("w");
            boolean rotated = puzzlepiece.optBoolean("v");
            int offset = puzzlepiece.optInt("o");
            int gx = puzzlepiece.optInt("gx");
            int gy = puzzlepiece.optInt("gy");
            // Bitmaps come from "<s>.png" and "<s>g.png" under path, so the board must have been
            // saved with saveimages.
            Bitmap finalimage = BitmapFactory.decodeFile(path + correctindex + ".png");
            Bitmap grayimage = BitmapFactory.decodeFile(path + correctindex + "g.png");
            PuzzlePiece currentImage = new PuzzlePiece(context, finalimage, bordersize);
            currentImage.setX(x);
            currentImage.setY(y);
            currentImage.setPlaced(fixed);
            currentImage.setScattered(rotated);
            currentImage.setOrder(offset);
            currentImage.setGridX(gx);
            currentImage.setGridY(gy);
            currentImage.setGridBitmap(grayimage);
            // Groups are keyed by saved id. The first piece with a given id creates the PieceGroup
            // around itself, and later pieces with that id get the same object.
            PieceGroup currentGroup = (PieceGroup)piecegroups.get(groupindex);

            if (currentGroup == null)
            {
                currentGroup = new PieceGroup(currentImage);
                piecegroups.put(groupindex, currentGroup);
            }

            currentImage.setGroup(currentGroup);
            this.pieces.add(currentImage);
        }

        // The border size is applied to every rebuilt piece. Only the column count is returned,
        // and it is used for neighbour linking.
        return columns;

    }

    public void applyCheckerboard()
    {
        // Walks the columns left to right and each column top to bottom, giving every piece its
        // grid target position and a grayscale, lighting-filtered grid bitmap. Filter value 1
        // marks gray cells and 50 marks white cells. tile toggles once per column and columnTile
        // once per row, so column 0 reads Gray, White, Gray and column 1 reads White, Gray, White.
        PuzzlePiece currentImage = firstPiece;
        int x = this.resources.getInteger(ParamIds.gridposx);
        int y = this.resources.getInteger(ParamIds.gridposy);
        String tile = "White";
        int filtercolor = 1;

        while (currentImage != null)
        {
            // Reference comparison works because tile only ever holds these two literals, which
            // Java interns.
            if (tile == "White")
            {
                tile = "Gray";
                filtercolor = 1;
            }
            else
            {
                tile = "White";
                filtercolor = 50;
            }

            currentImage.setGridX(x);
            currentImage.setGridY(y);

            Bitmap grayBitmap = BitmapUtils.toGrayscale(currentImage.getBitmap());
            Bitmap lightingBitmap = BitmapUtils.applyLightingFilter(grayBitmap, this.colors[1], this.resources.getColor(ColorRes.gridfilter), filtercolor);
            // The intermediate gray bitmap is recycled right after filtering; only the filtered
            // bitmap is kept.
            grayBitmap.recycle();
            grayBitmap = null;
            currentImage.setGridBitmap(lightingBitmap);

            PuzzlePiece currentTile = currentImage.getBottom();
            // the column alternates on its own copy of the tile colour
            String columnTile = tile;

            while (currentTile != null)
            {
                // Rows overlap by their borders, so a piece of height 120 with border 10 advances
                // y by 100.
                y = y + currentTile.getBitmap().getHeight() - currentTile.getBorderWidth() * 2;

                if (columnTile == "White")
                {
                    columnTile = "Gray";
                    filtercolor = 1;
                }
                else
                {
                    columnTile = "White";
                    filtercolor = 50;
                }

                currentTile.setGridX(x);
                currentTile.setGridY(y);

                grayBitmap = BitmapUtils.toGrayscale(currentTile.getBitmap());
                lightingBitmap = BitmapUtils.applyLightingFilter(grayBitmap, this.colors[1], this.resources.getColor(ColorRes.gridfilter), filtercolor);
                grayBitmap.recycle();
                grayBitmap = null;
                currentTile.setGridBitmap(lightingBitmap);
                currentTile = currentTile.getBottom();
            }

            currentImage = currentImage.getRight();
            // y returns to the grid top for each new column.
            y = this.resources.getInteger(ParamIds.gridposy);

            // The new column's top piece gets its position and a bitmap here, using the filter
            // value left over from the previous column's last cell. The next outer pass then sets
            // the position again and replaces this bitmap using the toggled tile colour, and that
            // later result is what remains.
            if (currentImage != null)
            {
                // Columns overlap like rows, e.g. width 120 with border 10 advances x by 100.
                x = x + currentImage.getBitmap().getWidth() - currentImage.getBorderWidth() * 2;
                currentImage.setGridX(x);
                currentImage.setGridY(y);
                grayBitmap = BitmapUtils.toGrayscale(currentImage.getBitmap());
                lightingBitmap = BitmapUtils.applyLightingFilter(grayBitmap, this.colors[1], this.resources.getColor(ColorRes.gridfilter), filtercolor);
                grayBitmap.recycle();
                grayBitmap = null;
                currentImage.setGridBitmap(lightingBitmap);
            }
        }
    }

    public void arrangeOutside(int skippedIndex, int spacing)
    {
        // Lays out every unplaced piece except skippedIndex, in sorted order, in a strip outside
        // the grid. Each step is firstPiece's height or width plus spacing, e.g. gridposy 20,
        // height 120 and spacing 8 give y values 20, 148 and 276. Every piece moved is marked
        // scattered.
        PuzzlePiece currentImage = firstPiece;
        int x = this.resources.getInteger(ParamIds.gridposx);
        int y = this.resources.getInteger(ParamIds.gridposy);
        int currentx = x + this.getGridWidth() + currentImage.getBorderWidth();
        int currenty = y + this.getGridHeight() + currentImage.getBorderWidth();
        ArrayList currentrow = new ArrayList();

        for (PuzzlePiece piece : (List<PuzzlePiece>)this.pieces)
        {
            if ((piece.isPlaced()) || (piece.getIndex() == skippedIndex))
            {
                continue;
            }

            currentrow.add(piece);
        }

        Collections.sort(currentrow);

        // In landscape the strip is a column to the right of the grid, stacked downwards. In
        // portrait it is a row below the grid, running left to right from gridposx.
        if (this.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            for (PuzzlePiece currentImage1 : (List<PuzzlePiece>) currentrow) {
                // Arranged pieces keep their positions and do not take a slot.
                if ((currentImage1.isPlaced()) || (currentImage1.isArranged())) {
                    continue;
                }

                currentImage1.setX(currentx + currentImage.getBorderWidth() / 2);
                currentImage1.setY(y);
                currentImage1.setScattered(true);
                y = y + currentImage.getHeight() + spacing;
            }
        } else {
            for (PuzzlePiece currentImage1 : (List<PuzzlePiece>) currentrow) {
                if ((currentImage1.isPlaced()) || (currentImage1.isArranged())) {
                    continue;
                }

                currentImage1.setX(x);
                currentImage1.setY(currenty + currentImage.getBorderWidth() / 2);
                currentImage1.setScattered(true);
                x = x + currentImage.getWidth() + spacing;
            }
        }
    }

    public Boolean isSolved()
    {
        // In NOTHING mode the board is solved when every piece holds the same PieceGroup object;
        // this reads piece 0, so the board must not be empty.
        if (mode == ImageMode.NOTHING)
        {
            PieceGroup firstgroup = ((PuzzlePiece)pieces.get(0)).getGroup();

            for (PuzzlePiece currentimage : (List<PuzzlePiece>)pieces) {
                if (currentimage.getGroup() != firstgroup) return false;
            }

            return true;
        }

        // In other modes every piece must be placed; an empty board counts as solved.
        for (PuzzlePiece currentimage : (List<PuzzlePiece>)pieces)
        {
            if (!currentimage.isPlaced())
            {
                return false;
            }
        }

        return true;
    }
    /**
     * rozrzuca
     */
    public void scatterPieces(int screenwidth, int screenheight)
    {
        // Each piece's top-left corner lands in [0, size - 20) on each axis. Both sizes must
        // exceed 20, otherwise nextInt throws.
        int puzzlewidth = screenwidth - 20;
        int puzzleheight = screenheight - 20;

        for (PuzzlePiece currentimage : (List<PuzzlePiece>)this.pieces)
        {
            currentimage.setScattered(true);
            currentimage.setX(this.random.nextInt(puzzlewidth));
            currentimage.setY(this.random.nextInt(puzzleheight));
            // Each piece gets a fresh group of its own, which undoes any earlier joining.
            currentimage.setGroup(new PieceGroup(currentimage));
        }
    }
    /**
     * wyszukuje klocek bez sasiada z gory i z lewej
     */
    public PuzzlePiece findUnlinkedPiece()
    {
        // With linkNeighbors' links this is index 0 of a non-empty list. An empty board returns
        // null.
        for (PuzzlePiece currentImage : (List<PuzzlePiece>)this.pieces) {
            if ((currentImage.getTop() == null) && (currentImage.getLeft() == null)) return currentImage;
        }

        return null;
    }

    public int getOrientation()
    {
        return this.orientation;
    }
    /**
     * wyliczenie wyskosci grida
     */
    public int getGridHeight()
    {
        // Rows overlap by two borders. Three rows of height 120 with border 10 give -10 + 100 +
        // 100 + 120 = 310, measured down firstPiece's column only.
        PuzzlePiece currentImage = firstPiece;
        int height = 0 - currentImage.getBorderWidth();

        while (currentImage.getBottom() != null)
        {
            PuzzlePiece currentTile = currentImage.getBottom();
            height = height + currentImage.getBitmap().getHeight() - currentImage.getBorderWidth() * 2;
            currentImage = currentTile;
        }

        height = height + currentImage.getBitmap().getHeight();
        return height;
    }

    /* wyliczenie szerokosci grida
    */
    public int getGridWidth()
    {
        // Same sum along the top row plus one extra border at the end: three columns of width 120
        // with border 10 give -10 + 100 + 100 + 120 + 10 = 320.
        PuzzlePiece currentImage = firstPiece;
        int width = 0 - currentImage.getBorderWidth();

        while (currentImage.getRight() != null)
        {
            PuzzlePiece currentTile = currentImage.getRight();
            width += currentImage.getBitmap().getWidth() - currentImage.getBorderWidth() * 2;
            currentImage = currentTile;
        }

        width = width + currentImage.getBitmap().getWidth() + currentImage.getBorderWidth();
        return width;
    }

    /**
     * getGridHeight plus one border, e.g. 320, matching getGridWidth. drawGrid uses this padded
     * height, while arrangeOutside uses the unpadded one.
     */
    public int getGridHeightPadded()
    {
        PuzzlePiece currentImage = firstPiece;
        int height = 0 - currentImage.getBorderWidth();

        while (currentImage.getBottom() != null)
        {
            PuzzlePiece currentTile = currentImage.getBottom();
            height = height + currentImage.getBitmap().getHeight() - currentImage.getBorderWidth() * 2;
            currentImage = currentTile;
        }

        height = height + currentImage.getBitmap().getHeight() + currentImage.getBorderWidth();
        return height;
    }

    /* zwraca liste klockow */

    public ArrayList<PuzzlePiece> getPieces()
    {
        // Returns the internal list itself, so callers that change it also change the board and
        // the row-major order that neighbour linking depends on.
        return this.pieces;
    }
}
