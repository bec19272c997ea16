/*
 * Builds and caches the images, button layers, table layer and sprites of a card game screen and
 * places them for the screen size given to the constructor. The constructor records resolution,
 * button size and board theme, and turns on a large-screen mode when both sides exceed 300 pixels,
 * which selects the image files ending in "1" and 60x40 button cells. Each getter creates its
 * object on first call and keeps it in a field; updateLayerManagerForLevel1 calls the getters,
 * appends the layers to a LayerManager and then moves them by layout branch. resetTable drops
 * every cached reference so later getter calls build new objects.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class GameDesign 
{
    private Image dumpImage;
    private Image attachImage;
    private TiledLayer sapawButton;
    private Image board640Image;
    private Image fightImage;
    private TiledLayer labanButton;
    private Image timerImage;
    private TiledLayer drawButton;
    private Sprite playerTimerSprite;
    public int mytimerseq001Delay=3000;
    /**
     * Ten frame indices, 0 to 9, set on the timer sprite in getPlayerTimer; the hrg image must
     * hold at least ten frames of that sprite's frame size or setFrameSequence throws.
     */
    public int[]mytimerseq001=new int[]{0,1,2,3,4,5,6,7,8,9};
    private Image player2Image;
    private Image player1Image;
    private TiledLayer dealButton;
    private Image bunotImage;
    private Image dealImage;
    private TiledLayer dampotButton;
    private Image pickDumpImage;
    private Image boardImage;
    private TiledLayer bunotButton;
    private Image pickCardImage;
    private TiledLayer tableLayer;
    private Image hrgImage;
    private Image drawImage;
    private Image taponImage;
    private Image sapawImage;
    private Image labanImage;
    private Image dampotImage;
    private Image drawBgImage;
    private Sprite playerOneSprite;
    public int playerOneseq002Delay=140;
    /**
     * Two frames for the 60x16 player one sprite, so player1.png must contain at least two such
     * frames.
     */
    public int []playerOneseq002= new int[]{0,1};
    private TiledLayer taponButton;
    private Image board320Image;
    private TiledLayer sortButton;
    private Image sortImage;
    private TiledLayer downButton;
    private TiledLayer foldButton;
    private Image downImage;
    private Image foldImage;
    /**
     * These four are static, so they are shared by every GameDesign: a new instance overwrites
     * them, and the large-screen branch of updateLayerManagerForLevel1 sets the button size to
     * 60x40 for all later use.
     */
    private static int RESOLUTION_X = 0;
    private static int RESOLUTION_Y = 0;
    private static int BUTTON_WIDTH = 0;
    private static int BUTTON_HEIGHT = 0;
    /**
     * True only when both width and height exceed 300, e.g. 640x360; 240x320 and 320x240 leave it
     * false.
     */
    private boolean IS_ROSOLUTION_SWAP = false;
    private int boardTheme;

    public GameDesign(int X, int Y, int bW, int bH, int bT) {
        RESOLUTION_X = X;
        RESOLUTION_Y = Y;
        BUTTON_WIDTH = bW;
        BUTTON_HEIGHT = bH;
        boardTheme = bT;
        if (X > 300 && Y > 300) {
            IS_ROSOLUTION_SWAP = true;
        }
    }

   

    /**
     * Places the game buttons, the table and the timer for the current resolution
     *
     * @param lm the layer manager of the game screen
     */
    public void updateLayerManagerForLevel1(LayerManager lm) throws IOException {
        
            // Each getter here may load an image and throws IOException if the resource is
            // missing. LayerManager draws layers appended earlier above later ones, so the table,
            // appended last, stays behind every button. These fixed coordinates remain only when
            // no branch below matches, that is when neither side exceeds 300.
            getPlayerOne().setPosition(90, 303);
            getPlayerOne().setVisible(true);
            lm.append(getPlayerOne());

            getSortButton().setPosition(90, 287);          
            getSortButton().setVisible(false);
            lm.append(getSortButton());

            getTaponButton().setPosition(150, 303);            
            getTaponButton().setVisible(false);
            lm.append(getTaponButton());

            getSapawButton().setPosition(30, 303);
            getSapawButton().setVisible(false);
            lm.append(getSapawButton());

            getLabanButton().setPosition(30, 303);
            getLabanButton().setVisible(false);
            lm.append(getLabanButton());

            getFoldButton().setPosition(150, 303);            
            getFoldButton().setVisible(false);
            lm.append(getFoldButton());


            getDealButton().setPosition(90, 303);
            getDealButton().setVisible(false);
            lm.append(getDealButton());
                                  
            getDrawButton().setPosition(30, 303);
            getDrawButton().setVisible(false);
            lm.append(getDrawButton());

            getDampotButton().setPosition(150, 287);
            getDampotButton().setVisible(false);
            lm.append(getDampotButton());

            getBunotButton().setPosition(30, 287);
            getBunotButton().setVisible(false);
            lm.append(getBunotButton());

            getDownButton().setPosition(90, 303);
             getDownButton().setVisible(false);
            lm.append(getDownButton());

            getTable().setPosition(0, 0);
            
            // Hidden by default; only the three layout branches below show it, so on a screen with
            // both sides at most 300 the table is never visible.
            getTable().setVisible(false);
            lm.append(getTable());



        // Centers a row of three buttons on the bottom line. Example 240x320 with 80x16 buttons:
        // layoutY = 319 - 16 = 303 and layoutX = (240 - 240) / 2 = 0, so the deal button lands at
        // (80, 303).
        int layoutY = (RESOLUTION_Y - 1) - BUTTON_HEIGHT;
        int layoutX = (RESOLUTION_X - BUTTON_WIDTH * 3) / 2;

        getDealButton().setPosition(layoutX + BUTTON_WIDTH, layoutY);

        if (IS_ROSOLUTION_SWAP) {
            getTable().setVisible(true);

            // Forces the size to match the 60x40 tiles built on large screens. Example 640x360:
            // layoutY = 360 - 76 - 40 = 244, the upper row sits at 244 - 44 = 200, the left column
            // at x 10, the right column at 640 - 10 - 60 = 570 and deal at (640 - 60) / 2 = 290.
            BUTTON_WIDTH = 60;
            BUTTON_HEIGHT = 40;
            layoutY = RESOLUTION_Y - 76 - BUTTON_HEIGHT;
            getSortButton().setPosition(10, layoutY);
            getDrawButton().setPosition(10, layoutY);
            getBunotButton().setPosition(10, layoutY - BUTTON_HEIGHT - 4);            
            getSapawButton().setPosition(10, layoutY - BUTTON_HEIGHT - 4); 
            getLabanButton().setPosition(10, layoutY - BUTTON_HEIGHT - 4); 
            getDealButton().setPosition((RESOLUTION_X - BUTTON_WIDTH) / 2, layoutY);
            getDownButton().setPosition(RESOLUTION_X - 10 - BUTTON_WIDTH, layoutY);
            getTaponButton().setPosition(RESOLUTION_X - 10 - BUTTON_WIDTH, layoutY - BUTTON_HEIGHT - 4);
            getFoldButton().setPosition(RESOLUTION_X - 10 - BUTTON_WIDTH, layoutY - BUTTON_HEIGHT - 4);
            getDampotButton().setPosition(RESOLUTION_X - 10 - BUTTON_WIDTH, layoutY - BUTTON_HEIGHT - 4);
           
            // Player one is drawn at the deal button's spot, read back after that button was
            // moved.
            getPlayerOne().setPosition(getDealButton().getX(), getDealButton().getY());
            // Example 640x360: the timer goes to (162, 360 - 360 + 230) = (162, 230).
            getPlayerTimer().setPosition(162, RESOLUTION_Y - 360 + 230);

        } else if (RESOLUTION_Y > 300) { //Portrait
            getTable().setVisible(true);

            // Three columns at layoutX, layoutX + width and layoutX + twice the width, with a
            // second row one button height above. With the 240x320 example: columns 0, 80 and 160,
            // rows 303 and 287. Sapaw and laban, tapon and fold, and deal and down share
            // positions, so their visibility decides which is seen.
            getSortButton().setPosition(layoutX + BUTTON_WIDTH, layoutY - BUTTON_HEIGHT);
            getTaponButton().setPosition(layoutX + BUTTON_WIDTH + BUTTON_WIDTH, layoutY);
            getSapawButton().setPosition(layoutX , layoutY);
            getLabanButton().setPosition(layoutX , layoutY);
            getFoldButton().setPosition(layoutX + BUTTON_WIDTH + BUTTON_WIDTH, layoutY);

            getDealButton().setPosition(layoutX + BUTTON_WIDTH, layoutY);

            getDrawButton().setPosition(layoutX, layoutY);
            getDampotButton().setPosition(layoutX + BUTTON_WIDTH + BUTTON_WIDTH, layoutY - BUTTON_HEIGHT);
            getBunotButton().setPosition(layoutX, layoutY - BUTTON_HEIGHT);
           
            getDownButton().setPosition(layoutX + BUTTON_WIDTH, layoutY);
           
            getPlayerOne().setPosition(getDealButton().getX(), getDealButton().getY());

            // Example 240x320: the timer goes to (216, 253).
            getPlayerTimer().setPosition(RESOLUTION_X - 24, RESOLUTION_Y - 67);

           
        } else if (RESOLUTION_X > 300) { // width greater than 300
            // Recentres for four columns; the deal button keeps the position set above with the
            // three-button layoutX. Example 320x240 with 80x16 buttons: deal stays at x (320 -
            // 240) / 2 + 80 = 120, while layoutX becomes 0 and the down button goes to x 160, all
            // on row 239 - 16 = 223.
            layoutX = (RESOLUTION_X - BUTTON_WIDTH * 4) / 2;

            getTable().setVisible(true);

            getSortButton().setPosition(layoutX, layoutY);
            getTaponButton().setPosition(layoutX + BUTTON_WIDTH * 3, layoutY);
            getSapawButton().setPosition(layoutX + BUTTON_WIDTH , layoutY);
            getLabanButton().setPosition(layoutX + BUTTON_WIDTH , layoutY);
            getFoldButton().setPosition(layoutX + BUTTON_WIDTH * 3, layoutY);

            getDrawButton().setPosition(layoutX, layoutY);
            getDampotButton().setPosition(layoutX + BUTTON_WIDTH * 3, layoutY);
            getBunotButton().setPosition(layoutX + BUTTON_WIDTH, layoutY);

            getDownButton().setPosition(layoutX + (BUTTON_WIDTH << 1), layoutY);

            getPlayerOne().setPosition(getDealButton().getX(), getDealButton().getY());
            getPlayerTimer().setPosition(RESOLUTION_X - 24, RESOLUTION_Y - 51);

        }
    }

    /**
     * Get the image for the Draw button based on resolution
     *
     * @return the image for the Draw button based on resolution
     */
    public Image getBord() throws IOException {
        // Cached after the first load; loads the same files as getDraw but keeps them in its own
        // field.
        if (drawBgImage == null) {
            if (IS_ROSOLUTION_SWAP) {
                drawBgImage = Image.createImage("/images/draw1.png");

            } else {
                drawBgImage = Image.createImage("/images/draw.png");
            }
        }
        return drawBgImage;
    }

    /**
     * Get the image for the Board based on resolution and board theme
     *
     * @return the image for the Board based on resolution and board theme
     */
    public Image getBoard() throws IOException {
        // Only when neither branch below applies is board.png kept and reused across calls.
        if (boardImage == null) {
            boardImage = Image.createImage("/images/board.png");
        }

        // On large screens the image is reloaded on every call and chosen by boardTheme 1, 2 or 3;
        // any other theme leaves it null, and the TiledLayer built from it in getTable then fails.
        if (IS_ROSOLUTION_SWAP) {
            boardImage = null;
            if (boardTheme == 1) {
                boardImage = Image.createImage("/images/board640.jpg");
            }
            if (boardTheme == 2) {
                boardImage = Image.createImage("/images/macau.jpg");
            }
             if (boardTheme == 3) {
                boardImage = Image.createImage("/images/lasvegas.jpg");
            }
        } else if (RESOLUTION_X > 300) {
            boardImage = null;
            boardImage = Image.createImage("/images/board320.png");

        }


        return boardImage;
    }

    public Image getBunot() throws IOException {
        // The default image is cached, but on large screens it is dropped and the "1" variant is
        // reloaded on every call; most image getters below follow this pattern.
        if (bunotImage == null) {
            bunotImage = Image.createImage("/images/pick_card.png");
        }
        if (IS_ROSOLUTION_SWAP) {
            bunotImage = null;
            bunotImage = Image.createImage("/images/pick_card1.png");

        }
        return bunotImage;
    }

    public Image getDeal() throws IOException {
        if (dealImage == null) {
            dealImage = Image.createImage("/images/deal.png");
        }
        if (IS_ROSOLUTION_SWAP) {
            dealImage = null;
            dealImage = Image.createImage("/images/deal1.png");

        }
        return dealImage;
    }

    public Image getDampot() throws IOException {
        if (dampotImage == null) {
            dampotImage = Image.createImage("/images/pick_dump.png");
        }
        if (IS_ROSOLUTION_SWAP) {
            dampotImage = null;
            dampotImage = Image.createImage("/images/pick_dump1.png");

        }
        return dampotImage;
    }

    public Image getLaban() throws IOException {
        if (labanImage == null) {
            labanImage = Image.createImage("/images/fight.png");
        }
        if (IS_ROSOLUTION_SWAP) {
            labanImage = null;
            labanImage = Image.createImage("/images/fight1.png");

        }
        return labanImage;
    }

    public Image getSapaw() throws IOException {
        if (sapawImage == null) {
            sapawImage = Image.createImage("/images/attach.png");
        }
        if (IS_ROSOLUTION_SWAP) {
            sapawImage = null;
            sapawImage = Image.createImage("/images/attach1.png");

        }
        return sapawImage;
    }

    public Image getTapon() throws IOException {
        if (taponImage == null) {
            taponImage = Image.createImage("/images/dump.png");
        }
        if (IS_ROSOLUTION_SWAP) {
            taponImage = null;
            taponImage = Image.createImage("/images/dump1.png");

        }
        return taponImage;
    }

    public Image getDraw() throws IOException {
        if (drawImage == null) {
            drawImage = Image.createImage("/images/draw.png");
        }
        if (IS_ROSOLUTION_SWAP) {
            drawImage = null;
            drawImage = Image.createImage("/images/draw1.png");

        }
        return drawImage;
    }

    public Image getPlayer1() throws IOException {
        if (player1Image == null) {
            player1Image = Image.createImage("/images/player1.png");
        }
        return player1Image;
    }

    
    public Image getPlayer2() throws IOException {
         if (player2Image == null) {
            player2Image = Image.createImage("/images/player2.png");
        }
        return player2Image;

    }

    public Image getPick_card() throws IOException
    {
         if (pickCardImage == null) {
            pickCardImage = Image.createImage("/images/pick_card.png");
        }
         // Loads the same files as getBunot, so both return separate Image objects for one
         // picture.
         if (IS_ROSOLUTION_SWAP) {
            pickCardImage = null;
            pickCardImage = Image.createImage("/images/pick_card1.png");

        }
        return pickCardImage;

    }

    public TiledLayer getBunotButton() throws IOException {
        // A 1x1 tiled layer whose single cell is 60x40 on large screens and 60x16 otherwise; the
        // image must be a whole multiple of that cell size or the TiledLayer constructor throws.
        if (bunotButton == null) {
            if (IS_ROSOLUTION_SWAP) {
               bunotButton = new TiledLayer(1, 1, getPick_card(), 60, 40);
            } else {
                bunotButton = new TiledLayer(1, 1, getPick_card(), 60, 16);
            }
            int[][] map = {
                {1},                
            };
            // The loops run once and set cell (0, 0) to tile 1, the image's first tile; tile 0
            // would leave the cell empty. The other button getters repeat this.
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    bunotButton.setCell(0, 0, map[0][0]);                    
                }
            }
        }
        return bunotButton;
    }

    public Image getPick_dump() throws IOException {
          if (pickDumpImage == null) {
            pickDumpImage = Image.createImage("/images/pick_dump.png");
        }
         if (IS_ROSOLUTION_SWAP) {
            pickDumpImage = null;
            pickDumpImage = Image.createImage("/images/pick_dump1.png");

        }
        return pickDumpImage;

    }

    /**
     * Built like the bunot button, from the pick_dump image.
     */
    public TiledLayer getDampotButton() throws IOException {
        if (dampotButton == null) {
            if (IS_ROSOLUTION_SWAP) {
               dampotButton = new TiledLayer(1, 1, getPick_dump(), 60, 40);
            } else {
                dampotButton = new TiledLayer(1, 1, getPick_dump(), 60, 16);
            }
            int[][] map = {
                {1},

            };
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    dampotButton.setCell(0, 0, map[0][0]);
                }
            }
        }
        return dampotButton;
    }

    /**
     * Built like the bunot button, from the deal image.
     */
    public TiledLayer getDealButton() throws IOException {
        if (dealButton == null) {
            if (IS_ROSOLUTION_SWAP) {
                dealButton = new TiledLayer(1, 1, getDeal(), 60, 40);
            } else {
                dealButton = new TiledLayer(1, 1, getDeal(), 60, 16);
            }
            int[][] map = {
                {1},
            };
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    dealButton.setCell(0, 0, map[0][0]);
                }
            }
        }
        return dealButton;
    }

    /**
     * Takes its image from getBord, whose files match getDraw's.
     */
    public TiledLayer getDrawButton() throws IOException {
        if (drawButton == null) {
            if (IS_ROSOLUTION_SWAP) {
                drawButton = new TiledLayer(1, 1, getBord(), 60, 40);
            } else {
                drawButton = new TiledLayer(1, 1, getBord(), 60, 16);
            }
            int[][] map = {
                {1},
            };
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    drawButton.setCell(0, 0, map[0][0]);
                }
            }
        }
        return drawButton;
    }

    public Image getFight() throws IOException {
        
          if (fightImage == null) {
            fightImage = Image.createImage("/images/fight.png");
        }
          if (IS_ROSOLUTION_SWAP) {
            fightImage = null;
            fightImage = Image.createImage("/images/fight1.png");

        }
        return fightImage;
    }

    /**
     * Takes its image from getFight, whose files match getLaban's.
     */
    public TiledLayer getLabanButton() throws IOException {
        if (labanButton == null) {
            if (IS_ROSOLUTION_SWAP) {
                labanButton = new TiledLayer(1, 1,getFight(), 60, 40);
            } else {
                labanButton = new TiledLayer(1, 1, getFight(), 60, 16);
            }
            int[][] map = {
                {1},

            };
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    labanButton.setCell(0, 0, map[0][0]);
                }
            }
        }
        return labanButton;
    }

    public Image getAttach() throws IOException {
          if (attachImage == null) {
            attachImage = Image.createImage("/images/attach.png");
        }
          if (IS_ROSOLUTION_SWAP) {
            attachImage = null;
            attachImage = Image.createImage("/images/attach1.png");

        }
        return attachImage;
    }

    /**
     * Takes its image from getAttach, whose files match getSapaw's.
     */
    public TiledLayer getSapawButton() throws IOException {
        if (sapawButton == null) {
            if (IS_ROSOLUTION_SWAP) {
                sapawButton = new TiledLayer(1, 1, getAttach(), 60, 40);
            } else {
               sapawButton = new TiledLayer(1, 1, getAttach(), 60, 16);
            }
            int[][] map = {
                {1},

            };
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    sapawButton.setCell(0, 0, map[0][0]);
                }
            }
        }
        return sapawButton;
    }

    public Image getDump() throws IOException {
          if (dumpImage == null) {
            dumpImage = Image.createImage("/images/dump.png");
        }
          if (IS_ROSOLUTION_SWAP) {
            dumpImage = null;
            dumpImage = Image.createImage("/images/dump1.png");

        }
        return dumpImage;
    }

    /**
     * Takes its image from getDump, whose files match getTapon's.
     */
    public TiledLayer getTaponButton() throws IOException {
        if (taponButton == null) {
            if (IS_ROSOLUTION_SWAP) {
                taponButton = new TiledLayer(1, 1,getDump(), 60, 40);
            } else {
                taponButton = new TiledLayer(1, 1, getDump(), 60, 16);
            }
            int[][] map = {
                {1},

            };
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    taponButton.setCell(0, 0, map[0][0]);
                }
            }
        }
        return taponButton;
    }

    public Image getFold() throws IOException {
        

        if (foldImage == null) {
            foldImage = Image.createImage("/images/fold.png");
        }
        if (IS_ROSOLUTION_SWAP) {
            foldImage = null;
            foldImage = Image.createImage("/images/fold1.png");

        }
        return foldImage;
    }

    /**
     * Built like the bunot button, from the fold image.
     */
    public TiledLayer getFoldButton() throws IOException {
        if (foldButton == null) {
            if (IS_ROSOLUTION_SWAP) {
                foldButton = new TiledLayer(1, 1, getFold(), 60, 40);
            } else {
                foldButton = new TiledLayer(1, 1, getFold(), 60, 16);
            }
            int[][] map = {
                {1},

            };
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    foldButton.setCell(0, 0, map[0][0]);
                }
            }
        }
        return foldButton;
    }

    public Image getSort() throws IOException
    {
          if (sortImage == null) {
            sortImage = Image.createImage("/images/sort.png");
        }
          if (IS_ROSOLUTION_SWAP) {
            sortImage = null;
            sortImage = Image.createImage("/images/sort1.png");

        }
        return sortImage;
    }

    /**
     * Built like the bunot button, from the sort image.
     */
    public TiledLayer getSortButton() throws IOException {
         if (sortButton == null) {
            if (IS_ROSOLUTION_SWAP) {
                sortButton = new TiledLayer(1, 1, getSort(), 60, 40);
            } else {
                sortButton = new TiledLayer(1, 1, getSort(), 60, 16);
            }
            int[][] map = {
                {1},

            };
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    sortButton.setCell(0, 0, map[0][0]);
                }
            }
        }
        return sortButton;
    }

    public Sprite getPlayerOne() throws IOException {
         // Uses 60x16 frames on every screen size, including large screens where the buttons are
         // 60x40.
         if (playerOneSprite == null) {
            playerOneSprite = new Sprite(getPlayer1(), 60, 16);
            playerOneSprite.setFrameSequence(playerOneseq002);

        }
        return playerOneSprite;
    }

    public Image getDown() throws IOException
    {
        
          if (downImage == null) {
            downImage = Image.createImage("/images/down.png");
        }
          if (IS_ROSOLUTION_SWAP) {
            downImage = null;
            downImage = Image.createImage("/images/down1.png");

        }
        return downImage;
    }

    /**
     * Built like the bunot button, from the down image.
     */
    public TiledLayer getDownButton() throws IOException
    {
         if (downButton == null) {
            if (IS_ROSOLUTION_SWAP) {
                downButton = new TiledLayer(1, 1, getDown(), 60, 40);
            } else {
                downButton = new TiledLayer(1, 1, getDown(), 60, 16);
            }
            int[][] map = {
                {1},

            };
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    downButton.setCell(0, 0, map[0][0]);
                }
            }
        }
        return downButton;
    }

    /**
     * Cached with no resolution check; getBoard loads the same file into its own field.
     */
    public Image getBoard320() throws IOException {

        if (board320Image == null) {
            board320Image = Image.createImage("/images/board320.png");
        }
        return board320Image;

    }

    /**
     * Cached with no resolution check; getBoard loads the same file on large screens with theme 1.
     */
    public Image getBoard640() throws IOException {


        if (board640Image == null) {
            board640Image = Image.createImage("/images/board640.jpg");
        }
        return board640Image;
    }

    /**
     * Cached in timerImage, apart from the attachImage field that loads the same file.
     */
    public Image getTimer() throws IOException {
        if (timerImage == null) {
            timerImage = Image.createImage("/images/attach.png");
        }
        return timerImage;
    }

  

    public TiledLayer getTable() throws IOException {
        // The single tile covers the whole screen: 640x360 on large screens, 240x320 when height
        // exceeds 300, else 320x240, so the board image from getBoard must match that size.
        // Example 320x240: the tile is 320x240 and getBoard supplies board320.png.
        if (tableLayer == null) {
            if (IS_ROSOLUTION_SWAP) {
                tableLayer = new TiledLayer(1, 1, getBoard(), 640, 360);
            } else if (RESOLUTION_Y > 300) {
                tableLayer = new TiledLayer(1, 1, getBoard(), 240, 320);
            } else {
                tableLayer = new TiledLayer(1, 1, getBoard(), 320, 240);
            }
            int[][] map = {
                {1},               
            };
            for (int row = 0; row <= 0; row++) {
                for (int col = 0; col <= 0; col++) {
                    tableLayer.setCell(0, 0, map[0][0]);
                }
            }
        }
        return tableLayer;
    }

    /**
     * Free memory of images
     */
    public void resetTable() {
        // Each field is set to null whether or not it was set. Layers already appended to a
        // LayerManager stay referenced there, and getters called after a reset return new objects,
        // not the ones the manager holds.
        if (tableLayer != null) {
            tableLayer = null;
        }
         if (dumpImage != null) {
            dumpImage = null;
        }
        if (attachImage != null) {
            attachImage = null;
        }
        if (sapawButton!=null) {
            sapawButton = null;
        }
        if (board640Image != null) {
            board640Image = null;
        }
        if (fightImage != null) {
            fightImage = null;
        }
         if (labanButton!=null) {
            labanButton = null;
        }
          if (timerImage != null) {
            timerImage = null;
        }
         if (drawButton!=null) {
            drawButton = null;
        }
        if (player2Image != null) {
            player2Image = null;
        }
         if (player1Image != null) {
            player1Image = null;
        }
        if (dealButton!=null) {
            dealButton = null;
        }
        if(bunotImage != null) {
            bunotImage = null;
        }
        if(dealImage != null) {
            dealImage = null;
        }
        if (dampotButton!=null) {
            dampotButton = null;
        }
        if (pickDumpImage != null) {
            pickDumpImage = null;
        }
        if (boardImage != null) {
            boardImage = null;
        }
        if (board320Image != null) {
            board320Image = null;
        }
         if (board640Image != null) {
            board640Image = null;
        }
         if (bunotButton!=null) {
            bunotButton = null;
        }
         if (pickCardImage != null) {
            pickCardImage = null;
        }
        if (tableLayer != null) {
            tableLayer = null;
        }
        
        if (hrgImage != null) {
            hrgImage = null;
        }
        
         if (drawImage != null) {
            drawImage = null;
        }
        if (taponImage != null) {
            taponImage = null;
        }
        
        if (sapawImage != null) {
            sapawImage = null;
        }
         if (labanImage != null) {
            labanImage = null;
        }
         if (dampotImage != null) {
            dampotImage = null;
        }
         if (drawBgImage != null) {
            drawBgImage = null;
        }
          if (playerOneSprite !=null) {
            playerOneSprite = null;
        }
          if (taponButton!=null) {
            taponButton = null;
        }
         if (sortButton!=null) {
            sortButton = null;
        }
          if (downButton!=null) {
            downButton = null;
        }
           if (sortImage != null) {
            sortImage = null;
        }
          if (downImage != null) {
            downImage = null;
        }
           if (foldButton!=null) {
            foldButton = null;
        }
          if (foldImage != null) {
            foldImage = null;
        }

          // The last cached reference; after this every getter rebuilds on its next call.
          if(playerTimerSprite!=null){
              this.playerTimerSprite=null;
          }
    }

    public Image getHrg() throws IOException {
        // The reverse of the other image getters: large screens cache hrg.png, while other screens
        // drop it and reload hrg22x35.png on every call.
        if (hrgImage == null) {
            hrgImage = Image.createImage("/images/hrg.png");
        }
        if (!IS_ROSOLUTION_SWAP) {
            hrgImage = null;
            hrgImage = Image.createImage("/images/hrg22x35.png");
        }
        return hrgImage;
    }

    public Sprite getPlayerTimer() throws IOException {
        
        if(playerTimerSprite==null){

        // Frame size follows the image chosen in getHrg: 30x50 on large screens, 22x35 otherwise,
        // each with the ten-frame sequence.
        if(IS_ROSOLUTION_SWAP){

               playerTimerSprite=new Sprite(getHrg(),30,50);
               playerTimerSprite.setFrameSequence(mytimerseq001);

        }else{
            playerTimerSprite=new Sprite(getHrg(),22,35);
            playerTimerSprite.setFrameSequence(mytimerseq001);

        }
        
        }

        // This class positions the timer sprite only in the layout branches and never appends it
        // to the LayerManager.
        return playerTimerSprite;
    }




}
