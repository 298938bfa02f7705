/*
 * A Canvas that keeps a columns-by-rows grid of cell values (0 empty, 1 and 2 for the two players)
 * and paints it through an offscreen image. It animates a piece falling down a column and scans
 * the grid for four equal cells in a row. dropPiece checks the flags, calls gameListener.end(),
 * picks the target row and starts dropTimer. Each dropTimer tick reaches onTaggedEvent, which
 * moves the piece down one row; on the last row it places the piece, calls gameListener.begin()
 * and stops the timer. tickTimer blinks the winning cells. Mouse presses are stored and passed on
 * to the registered listeners.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * Both timers report to onTaggedEvent through EventHandler, which tells them apart by the event
 * source.
 */
public class Board extends Canvas implements MouseListener, EventHandler {
  Rectangle bounds;
  /**
   * cellSize is not set here; redraw recomputes it from the current bounds each time it runs.
   */
  int margin = 5, cellSize;
  // position of the last mouse press
  public int mouseX = 0;
  public int mouseY = 0;
  private int columns, rows;
  private Image[] pieceImages;
  private boolean ready = false;
  /**
   * The grid is indexed [column][row], and row 0 is the top, so pieces stack from the highest row
   * index upward.
   */
  private int[][] board;
  /**
   * These hold the four cells of the run checkWinner is tracking; -1 marks an empty slot.
   */
  int[] winXs, winYs;
  private boolean firstPlayerTurn;
  private boolean autoRestart = false;
  Vector listeners;
  Lifecycle gameListener;
  TickerThread dropTimer, tickTimer;
  int tickCount = 0;
  public static final Color[] playerColors = {Palette.playerOne, Palette.playerTwo};

  /**
   * moveLimit is the target row, and moveCount is the row the falling piece reaches on the next
   * drop tick.
   */
  int moveLimit = 0, currentColumn = 0, moveCount = 0;
  private boolean dropping = false;
  Image buffer;
  Graphics bufferGraphics;

  public Board(int w, int h, int cols, int rows, int speed, Image[] images) {
    setSize(w, h);
    this.columns = cols;
    this.rows = rows;
    winXs = new int[4];
    winYs = new int[4];
    board = new int[cols][rows];
    listeners = new Vector();
    // The periods are 1000/speed and 2000/speed, rounded; for example, speed 4 gives 250 and 500.
    dropTimer = new  TickerThread((int)Math.round(1000.0 / speed), this);
    tickTimer = new  TickerThread((int)Math.round(2000.0 / speed), this);
    dropping = false;
    ready = false;
    autoRestart = false;
    tickCount = 0;
    pieceImages = images;
    initialize();
  }

  public void initialize() {
    clearBoard();
    clearWinCells();
    addMouseListener(this);
  }

  public void toggleTurn() {
    firstPlayerTurn = !firstPlayerTurn;
  }

  public void setFirstPlayerTurn(int turn) {
    firstPlayerTurn = turn == 1;
  }

  public int[][] getBoard() {
    return getBoard(false);
  }

  /**
   * This returns the live array rather than a copy, so writes by callers change the board.
   */
  public int[][] getBoard(boolean clearFirst) {
    if (clearFirst) clearBoard();
    return board;
  }

  /**
   * Only the region shared by both arrays is copied; extra input is ignored and cells outside the
   * input keep their values.
   */
  public void setBoard(int[][] arr) {
    for (int i = 0; i < arr.length; i++) {
      for (int j = 0; j < arr[i].length; j++) {
        if (i < board.length && j < board[i].length)
          board[i][j] = arr[i][j];
      }
    }
  }

  public void clearBoard() {
    for (int i = 0; i < columns; i++) {
      for (int j = 0; j < rows; j++) {
        board[i][j] = 0;
      }
    }
  }

  public void clearWinCells() {
    for (int i = 0; i < 4; i++) {
      winXs[i] = -1;
      winYs[i] = -1;
    }
  }

  public void setReady(boolean r) {
    ready = r;
  }


  /**
   * <p>Checks the board for 4 consecutive, horizontal, vertical, and diagonal cells
   * that match each other. Returns the number of the player with the line or 0 if there is no line.
   */
  public int checkWinner() {
    // maxInLine counts repeats after the first chip of a run, so 3 means four equal chips. For
    // example, row values 0,1,1,1,1: at x=1 a new run starts at 0, x=2..4 raise it to 3, and the
    // method returns 1 with win cells x=1..4. Each change of chip clears the win cells, so they
    // only ever hold the current run.
    int maxInLine = 0, lastChipId = 0, x = 0, y = 0;
    // check horizontal lines first
    for (y = 0; y < rows; y++) {
      // reset counters
      maxInLine = 0;
      lastChipId = 0;

      x = 0;
      while (x < columns) {
        if (board[x][y] != lastChipId) {
          maxInLine = 0;
          lastChipId = board[x][y];
          clearWinCells();
          winXs[maxInLine] = x;
          winYs[maxInLine] = y;
        } else {
          maxInLine++;
          // if there are matches, record the cells for drawing
          if (lastChipId != 0) {
            winXs[maxInLine] = x;
            winYs[maxInLine] = y;
          }
        }
        if (maxInLine >= 3 && lastChipId != 0) return lastChipId;
        x++;
      }
    }
    // check vertical lines
    for (x = 0; x < columns; x++) {
      // reset counters
      maxInLine = 0;
      lastChipId = 0;

      y = 0;
      while (y < rows) {
        if (board[x][y] != lastChipId) {
          maxInLine = 0;
          lastChipId = board[x][y];
          clearWinCells();
          winXs[maxInLine] = x;
          winYs[maxInLine] = y;
        } else {
          maxInLine++;
          if (lastChipId != 0) {
            winXs[maxInLine] = x;
            winYs[maxInLine] = y;
          }
        }
        if (maxInLine >= 3 && lastChipId != 0) return lastChipId;
        y++;
      }
    }
    // check diagonals - top right to left bottom
    for (int i = columns-1; i > 0; i--) {
      // reset counters
      maxInLine = 0;
      lastChipId = 0;

      x = i;
      y = 0;
      while (x >= 0 && y < rows) {
        if (board[x][y] != lastChipId) {
          maxInLine = 0;
          lastChipId = board[x][y];
          clearWinCells();
          winXs[maxInLine] = x;
          winYs[maxInLine] = y;
        } else {
          maxInLine++;
          if (lastChipId != 0) {
            winXs[maxInLine] = x;
            winYs[maxInLine] = y;
          }
        }
        if (maxInLine >= 3 && lastChipId != 0) return lastChipId;
        x--;
        y++;
      }
    }
    // check diagonals - top left to right bottom (from left)
    for (int i = 0; i < columns; i++) {
      // reset counters
      maxInLine = 0;
      lastChipId = 0;

      x = i;
      y = 0;
      while (x < columns && y < rows) {
        if (board[x][y] != lastChipId) {
          maxInLine = 0;
          lastChipId = board[x][y];
          clearWinCells();
          winXs[maxInLine] = x;
          winYs[maxInLine] = y;
        } else {
          maxInLine++;
          if (lastChipId != 0) {
            winXs[maxInLine] = x;
            winYs[maxInLine] = y;
          }
        }
        if (maxInLine >= 3 && lastChipId != 0) return lastChipId;
        x++;
        y++;
      }
    }
    // check diagonals - top left to right bottom (from top)
    for (int i = 0; i < rows; i++) {
      // reset counters
      maxInLine = 0;
      lastChipId = 0;

      x = 0;
      y = i;
      while (x < columns && y < rows) {
        if (board[x][y] != lastChipId) {
          maxInLine = 0;
          lastChipId = board[x][y];
          clearWinCells();
          winXs[maxInLine] = x;
          winYs[maxInLine] = y;
        } else {
          maxInLine++;
          if (lastChipId != 0) {
            winXs[maxInLine] = x;
            winYs[maxInLine] = y;
          }
        }
        if (maxInLine >= 3 && lastChipId != 0) return lastChipId;
        x++;
        y++;
      }
    }
    // check diagonals - top right to left bottom (from right)
    for (int i = 0; i < rows; i++) {
      // reset counters
      maxInLine = 0;
      lastChipId = 0;

      x = columns - 1;
      y = i;
      while (x >= 0 && y < rows) {
        if (board[x][y] != lastChipId) {
          maxInLine = 0;
          lastChipId = board[x][y];
          clearWinCells();
          winXs[maxInLine] = x;
          winYs[maxInLine] = y;
        } else {
          maxInLine++;
          if (lastChipId != 0) {
            winXs[maxInLine] = x;
            winYs[maxInLine] = y;
          }
        }
        if (maxInLine >= 3 && lastChipId != 0) return lastChipId;
        x--;
        y++;
      }
    }

    // no lines found
    return 0;
  }

  /**
   * Only the top row is checked, because a column is full exactly when its row 0 is occupied.
   */
  public boolean isBoardFull() {
    for (int x = 0; x < columns; x++) {
      if (board[x][0] == 0) return false;
    }
    return true;
  }

  private void drawPieces() {
    for (int y = 0; y < rows; y++) {
      for (int x = 0; x < columns; x++) {
        // The subtraction maps player 1 to image 0 and player 2 to image 1; any other cell value
        // is not drawn.
        int tmp = board[x][y]-1;
        if (tmp == 0 || tmp == 1) {
          bufferGraphics.drawImage(pieceImages[tmp], x*cellSize+margin + 2, y*cellSize+margin + 2, cellSize - 3, cellSize - 3, this);
        }
      }
    }
  }

  private void drawWinLine() {
    // draw a colored circle over each matched cell
    if (!hasWinLine()) return;
    for (int i = 0; i < 4; i++) {
      // The colour alternates with tickCount parity, so successive tickTimer redraws make the
      // winning cells blink.
      bufferGraphics.setColor(playerColors[tickCount % 2]);
      bufferGraphics.fillOval(winXs[i] * cellSize + margin + 2, winYs[i] * cellSize + margin + 2, cellSize - 3, cellSize - 3);
      bufferGraphics.setColor(Color.black);
      bufferGraphics.drawOval(winXs[i] * cellSize + margin + 2, winYs[i] * cellSize + margin + 2, cellSize - 3, cellSize - 3);
    }
  }

  public boolean hasWinLine() {
    for (int i = 0; i < 4; i++)
      if (winXs[i] == -1 || winYs[i] == -1) return false;
    return true;
  }

  public boolean isActive() {
    return true;
  }

  public void onEvent(Event e) {
  }


  public boolean isColumnFull(int col) {
    return !(board[col][0] == 0);
  }

  public void dropPiece(int dropX, int dropMaxY) {
    // ready is cleared here, so later drops are ignored until setReady(true). gameListener.end()
    // is called before the argument checks, so a listener must be set first.
    if (dropping || isColumnFull(dropX) || !ready) return;
    dropping = true;
    ready = false;
    gameListener.end();

    // sanitize the arguments
    if (dropX > columns - 1 || dropX < 0 || dropMaxY > rows - 1 || dropMaxY < 0) return;
    if (board[dropX][0] != 0) return;
    // The last empty row found wins, so dropMaxY becomes the lowest empty row. For example, with 6
    // rows and the bottom two filled, rows 0-3 are empty and dropMaxY is 3.
    for (int i = 0; i < rows; i++) {
      if (board[dropX][i] == 0) dropMaxY = i;
    }
    moveLimit = dropMaxY;
    currentColumn = dropX;
    moveCount = 0;

    dropTimer.start();
  }


  public void onTaggedEvent(TaggedEvent event) {
    if (event.getSource() == dropTimer) {
      if (!dropping) return;
      // This erases the previous frame so only one cell shows the falling piece. With moveLimit 3,
      // ticks draw at rows 0, 1 and 2; the next tick erases row 2 and places the piece at row 3.
      if (moveCount > 0) board[currentColumn][moveCount-1] = 0; // clear out previous move
      if (moveCount >= moveLimit) {
        dropping = false;
        // The colour comes from firstPlayerTurn; the turn is not toggled here, so the caller must
        // do it.
        if (board[currentColumn][moveLimit] == 0) board[currentColumn][moveLimit] = firstPlayerTurn ? 1 : 2;
        gameListener.begin();
        dropTimer.stop();
      } else {
        if (board[currentColumn][moveCount] == 0) board[currentColumn][moveCount] = firstPlayerTurn ? 1 : 2;
        moveCount++;
      }
      updateBounds();

      // When autoRestart is set, every drop tick starts tickTimer.
      if (autoRestart) tickTimer.start();
    }
    if (event.getSource() == tickTimer) {
      // After five blink repaints the timer stops and the count resets, so the next run blinks
      // five times again.
      if (tickCount < 5) {
        repaintBoard(true);
        tickCount++;
      } else {
        tickTimer.stop();
        tickCount = 0;
      }
    }

  }

  public void updateBounds() {
    bounds = getBounds();
    redraw(false);
  }

  public void repaintBoard(boolean withWinLine) {
    bounds = getBounds();
    redraw(withWinLine);
  }

 public void addBoardListener(MouseListener lis) {
    listeners.addElement(lis);
  }

  public void setGameListener(Lifecycle l) {
    gameListener = l;
  }

  /**
   * createImage can return null when the component is not displayable, so the graphics object is
   * only replaced when an image was made.
   */
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x,y,w,h);
    if (w != 0 && h != 0) {
      buffer = createImage(w,h);
      if (buffer != null) bufferGraphics = buffer.getGraphics();
      if (bufferGraphics != null) {
        refresh();
        repaint();
      }
    }
  }

  /**
   * This skips AWT's default background clear; the buffer covers the whole area anyway.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    if (this.buffer != null) g.drawImage(buffer,0,0,this);
  }

 public void redraw(boolean withWinLine) {
   if (bufferGraphics == null) return;
    bounds = getBounds();
    int maxWidth = bounds.width - margin * 2;
    int maxHeight = bounds.height - margin * 2;
    // For example, bounds of 300x250 with margin 5 give 290 and 240, so 240 is used; with 7
    // columns that is a cellSize of 34.
    cellSize = maxWidth < maxHeight ? maxWidth : maxHeight;
    cellSize = cellSize/columns;
    // offscreen reset
    bufferGraphics.setColor(Color.white);
    bufferGraphics.fillRect(0,0,bounds.width,bounds.height);
    bufferGraphics.setColor(Color.gray);
    // A single loop draws rows+1 horizontal and columns+1 vertical lines. y serves as the
    // coordinate for both, since both start at the margin and step by cellSize.
    for (int y = margin, i = 0; i <= Math.max(columns, rows); i++, y += cellSize) {
       if (i <= rows) bufferGraphics.drawLine(margin, y, columns*cellSize+margin, y);
       if (i <= columns) bufferGraphics.drawLine(y, margin, y, rows*cellSize+margin);
    }
    // border around the board
    bufferGraphics.drawRect(0,0,columns*cellSize+2*margin-1,rows*cellSize+2*margin-1);

    bufferGraphics.setFont(getFont());
    FontMetrics metrics = getFontMetrics(getFont());
    // The baseline sits one text ascent plus leading below the bottom border, so the column labels
    // appear under the grid.
    int baseline = rows*cellSize+2*margin-1 + metrics.getAscent() + metrics.getLeading();

    // column numbers below the board
    for (int i = 0; i < columns; i++) {
      // This centres each label within its cell width.
      int offset = (cellSize - metrics.stringWidth("" + (i+1))) / 2;
      bufferGraphics.drawString("" + (i+1), margin + i*cellSize + offset, baseline);
    }
    drawPieces();

    if (withWinLine) drawWinLine();
    repaint();
  }

  public void refresh() {
    redraw(false);
  }

  public void setAutoRestart(boolean b) {
    autoRestart = b;
  }

  public void mousePressed(MouseEvent e) {
    // The coordinates are stored before forwarding, so listeners can read mouseX and mouseY while
    // handling the press.
    mouseX = e.getX();
    mouseY = e.getY();
    for (int i = 0; i < listeners.size(); i++)
      ((MouseListener)listeners.elementAt(i)).mousePressed(e);
  }

  public void mouseClicked(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}
  public boolean isFirstPlayerTurn() {
    return firstPlayerTurn;
  }
}
