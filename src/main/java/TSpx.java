/*
 * Holds animation data for one sprite sheet and draws its frames with any of eight flip or rotate
 * transforms. Modules are source rectangles, frames place modules, and actions list frames in play
 * order; each frame also carries boxes and reference points. The constructor loads six arrays from
 * consecutive TData entries and the image from the next one, and initImageTile can switch to one
 * image per module. Callers address a frame directly or by action and position, which getFrameIdx
 * resolves. Box and point queries apply the same transform rules as paint, and a static clip array
 * is shared by all instances.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TSpx {
    /**
     * Shared by every instance: true draws through Graphics.drawRegion, false through the
     * DirectGraphics path in drawRegion.
     */
    public static boolean MIDP20_GRAPHICS = true;
    /**
     * These values match the MIDP 2.0 Sprite transform numbering, so they pass straight to
     * Graphics.drawRegion; values 4 to 7 turn by a quarter turn and swap width and height.
     */
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_MIRROR_ROT90 = 7;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR_ROT270 = 4;
    /**
     * When true, module n is drawn from tiles[n] at its full size and the modules array is not
     * read; initImageTile sets it.
     */
    public boolean tileMode = false;
    /**
     * Per frame, 4 shorts per placed module: module index, transform, x offset and y offset from
     * the frame origin.
     */
    public short[][] frameSprites;
    /**
     * Per action, frame indices in play order; only the low 8 bits of each entry are used.
     */
    public short[][] actionSequence;
    /**
     * Per frame, 4 shorts per box: left, top, right, bottom relative to the frame origin.
     */
    public short[][] frameBoxes;
    public short[] actionMechModel;
    /**
     * Per frame, 2 shorts per point: x then y.
     */
    public short[][] framePoint;
    /**
     * 4 shorts per module: source x, y, width and height inside image.
     */
    public short[] modules;
    public Image image = null;
    public Image[] tiles;
    public int frameCount;
    public int actionCount;
    /**
     * Number of modules, modules.length / 4; initImageTile needs at least this many tiles.
     */
    public int tileCount;
    // Current clip in [0..3], previous clip in [4..7]
    private static int[] clip = new int[8];
    // Resulting transform when a sprite's own transform is combined with the frame's transform
    private static final byte[][] transToTrans = {{0, 1, 2, 3, 4, 5, 6, 7}, {1, 0, 3, 2, 6, 7, 4, 5}, {2, 3, 0, 1, 5, 4, 7, 6}, {3, 2, 1, 0, 7, 6, 5, 4}, {4, 5, 6, 7, 0, 1, 2, 3}, {5, 4, 7, 6, 2, 3, 0, 1}, {6, 7, 4, 5, 1, 0, 3, 2}, {7, 6, 5, 4, 3, 2, 1, 0}};

    /**
     * Reads six arrays from entries index to index + 5 and the image from index + 6, so each
     * sprite uses seven consecutive entries.
     */
    public TSpx(TData data, int index) {
        initData(data, index);
        initImg(data.getImage(index + 6));
    }

    /**
     * Returns false only when one rectangle lies wholly past the other on some side; the strict
     * comparisons count touching edges as overlap, e.g. x1 = 0, w1 = 10, x2 = 10 gives 10 > 10
     * false, so true.
     */
    public static boolean intersectRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (y2 + h2 < y1 || y2 > y1 + h1 || x2 + w2 < x1 || x2 > x1 + w1) {
            return false;
        }
        return true;
    }

    /**
     * Only records values in the static array and does not touch any Graphics; the old current
     * clip moves to the previous slots first.
     */
    public static void setClip(int x, int y, int width, int height) {
        clip[4] = clip[0];
        clip[5] = clip[1];
        clip[6] = clip[2];
        clip[7] = clip[3];
        clip[0] = x;
        clip[1] = y;
        clip[2] = width;
        clip[3] = height;
    }

    /**
     * Since setClip first copies the current clip into the previous slots, this swaps them:
     * current A with previous B becomes current B with previous A.
     */
    public static void setClipBack() {
        setClip(clip[4], clip[5], clip[6], clip[7]);
    }

    /**
     * Writes the box as left, top, right, bottom after trans, negating and swapping so the box
     * still bounds the drawn sprite; e.g. box (-5, -10, 7, 0) with trans 2 gives (-7, -10, 5, 0).
     * A bad frame or box, missing data or out shorter than 4 returns false.
     */
    public final boolean getBox(int[] out, int frame, int box, int trans) {
        if (out == null) {
            return false;
        }
        int offset;
        // offset is assigned inside the condition only after box >= 0 passes; the bound check
        // ensures all four shorts exist.
        if (frame >= 0 && frame < frameCount && frameBoxes != null && box >= 0 && (offset = box << 2) <= frameBoxes[frame].length - 4 && out.length >= 4) {
            short[] boxes = frameBoxes[frame];
            short left = boxes[offset];
            short top = boxes[offset + 1];
            short right = boxes[offset + 2];
            short bottom = boxes[offset + 3];
            switch (trans) {
                // Vertical flip: y is negated and top and bottom trade places so top stays the
                // smaller value.
                case 1:
                    out[0] = left;
                    out[3] = -top;
                    out[2] = right;
                    out[1] = -bottom;
                    break;
                case 2:
                    out[2] = -left;
                    out[1] = top;
                    out[0] = -right;
                    out[3] = bottom;
                    break;
                case 3:
                    out[2] = -left;
                    out[3] = -top;
                    out[0] = -right;
                    out[1] = -bottom;
                    break;
                // Cases 4 to 7 turn by a quarter turn, so source x values go to the vertical slots
                // and y values to the horizontal ones.
                case 4:
                    out[1] = left;
                    out[0] = top;
                    out[3] = right;
                    out[2] = bottom;
                    break;
                case 5:
                    out[1] = left;
                    out[2] = -top;
                    out[3] = right;
                    out[0] = -bottom;
                    break;
                case 6:
                    out[3] = -left;
                    out[0] = top;
                    out[1] = -right;
                    out[2] = bottom;
                    break;
                case 7:
                    out[3] = -left;
                    out[2] = -top;
                    out[1] = -right;
                    out[0] = -bottom;
                    break;
                default:
                    out[0] = left;
                    out[1] = top;
                    out[2] = right;
                    out[3] = bottom;
                    break;
            }
            return true;
        }
        // Failure zeroes the whole array, not only the first four entries.
        for (int k = 0; k < out.length; k++) {
            out[k] = 0;
        }
        return false;
    }

    /**
     * Unlike the frame overload, an unresolved action leaves out untouched and returns no signal.
     */
    public final void getBox(int[] out, int action, int sequenceIndex, int box, int trans) {
        int frameIdx = getFrameIdx(action, sequenceIndex);
        if (frameIdx < 0) {
            return;
        }
        getBox(out, frameIdx, box, trans);
    }

    /**
     * Returns -1 for a negative or too large action, a negative position or an empty sequence.
     * Positions past the end wrap: with 4 entries, position 9 becomes 9 % 4 = 1. The & 255 reads
     * the entry as an unsigned byte, giving 0 to 255.
     */
    public final int getFrameIdx(int action, int sequenceIndex) {
        if (action >= 0) {
            if (action >= actionCount) {
                return -1;
            }
            if (sequenceIndex >= 0) {
                if (actionSequence[action].length != 0) {
                    if (sequenceIndex >= actionSequence[action].length) {
                        sequenceIndex %= actionSequence[action].length;
                    }
                    return actionSequence[action][sequenceIndex] & 255;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Same checks and zeroing as getBox with 2 shorts per point; mirrors negate x, flips negate y,
     * and values 4 to 7 swap axes, e.g. point (3, 8) with trans 5 gives (-8, 3).
     */
    public final boolean getPoint(int[] out, int frame, int point, int trans) {
        if (out == null) {
            return false;
        }
        int offset;
        if (frame >= 0 && frame < frameCount && framePoint != null && point >= 0 && (offset = point << 1) <= framePoint[frame].length - 2 && out.length >= 2) {
            short[] points = framePoint[frame];
            short px = points[offset];
            short py = points[offset + 1];
            switch (trans) {
                case 1:
                    out[0] = px;
                    out[1] = -py;
                    break;
                case 2:
                    out[0] = -px;
                    out[1] = py;
                    break;
                case 3:
                    out[0] = -px;
                    out[1] = -py;
                    break;
                case 4:
                    out[1] = px;
                    out[0] = py;
                    break;
                case 5:
                    out[1] = px;
                    out[0] = -py;
                    break;
                case 6:
                    out[1] = -px;
                    out[0] = py;
                    break;
                case 7:
                    out[1] = -px;
                    out[0] = -py;
                    break;
                default:
                    out[0] = px;
                    out[1] = py;
                    break;
            }
            return true;
        }
        for (int k = 0; k < out.length; k++) {
            out[k] = 0;
        }
        return false;
    }

    public final boolean getPoint(int[] out, int action, int sequenceIndex, int point, int trans) {
        int frameIdx = getFrameIdx(action, sequenceIndex);
        if (frameIdx < 0) {
            return false;
        }
        return getPoint(out, frameIdx, point, trans);
    }

    /**
     * Replaces the sheet image and drops any tiles; tileMode is left as it is.
     */
    public final void initImg(Image image) {
        this.image = null;
        tiles = null;
        this.image = image;
    }

    /**
     * Shares the other sprite's image or tiles by reference; this sprite's tileMode, not the
     * source's, picks which.
     */
    public final void initImg(TSpx spx) {
        image = null;
        tiles = null;
        if (tileMode) {
            tiles = spx.tiles;
        } else {
            image = spx.image;
        }
    }

    /**
     * Draws the frame's modules in list order, so later ones cover earlier ones. An invalid frame
     * or a trans outside 0 to 7 draws nothing, though the clip is still saved and reset.
     */
    public void paint(int x, int y, int frame, int trans, Graphics graphics) {
        clip[4] = clip[0];
        clip[5] = clip[1];
        clip[6] = clip[2];
        clip[7] = clip[3];
        // The current clip becomes a fixed 240 by 320 area, the same area graphics is reset to
        // after each module.
        clip[0] = 0;
        clip[1] = 0;
        clip[2] = 240;
        clip[3] = 320;
        if (frame >= 0 && frame < frameCount && trans >= 0 && trans <= 7) {
            short[] sprites = frameSprites[frame];
            int pos = 0;
            // Each sprite entry: module index, transform, x offset, y offset
            while (pos < sprites.length) {
                // Module index times 4 is its start in modules; in tile mode shifting right by 2
                // recovers the index.
                int moduleOffset = sprites[pos++] << 2;
                short spriteTrans = sprites[pos++];
                short offsetX = sprites[pos++];
                short offsetY = sprites[pos++];
                int moduleX;
                int moduleY;
                int width;
                int height;
                if (tileMode) {
                    moduleX = 0;
                    moduleY = 0;
                    width = tiles[moduleOffset >> 2].getWidth();
                    height = tiles[moduleOffset >> 2].getHeight();
                } else {
                    moduleX = modules[moduleOffset++];
                    moduleY = modules[moduleOffset++];
                    width = modules[moduleOffset++];
                    height = modules[moduleOffset];
                }
                // Combines the frame transform with the module's own, e.g. a mirrored frame (2)
                // holding a mirrored module (2) gives transToTrans[2][2] = 0, drawn unmirrored.
                if (trans > 0) {
                    spriteTrans = transToTrans[trans][spriteTrans];
                }
                // Transforms 4 to 7 turn the module a quarter turn, so its width on screen is the
                // source height.
                int drawWidth = spriteTrans >= 4 ? height : width;
                int drawHeight = spriteTrans >= 4 ? width : height;
                int drawX;
                int drawY;
                // Reflects or rotates the offset about (x, y), then shifts by the drawn size so
                // the far edge lands at the reflected point; e.g. x = 100, offsetX = 10, drawWidth
                // = 16 with trans 2 gives drawX = 74, covering 74 to 90, the mirror of 110 to 126.
                switch (trans) {
                    case 1:
                        drawX = x + offsetX;
                        drawY = y - offsetY - drawHeight;
                        break;
                    case 2:
                        drawX = x - offsetX - drawWidth;
                        drawY = y + offsetY;
                        break;
                    case 3:
                        drawX = x - offsetX - drawWidth;
                        drawY = y - offsetY - drawHeight;
                        break;
                    case 4:
                        drawX = x + offsetY;
                        drawY = y + offsetX;
                        break;
                    case 5:
                        drawX = x - offsetY - drawWidth;
                        drawY = y + offsetX;
                        break;
                    case 6:
                        drawX = x + offsetY;
                        drawY = y - offsetX - drawHeight;
                        break;
                    case 7:
                        drawX = x - offsetY - drawWidth;
                        drawY = y - offsetX - drawHeight;
                        break;
                    default:
                        drawX = x + offsetX;
                        drawY = y + offsetY;
                        break;
                }
                // Reset before each module, since drawRegion narrows the clip with clipRect.
                graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
                if (tileMode) {
                    drawRegion(graphics, tiles[moduleOffset >> 2], 0, 0, width, height, spriteTrans, drawX, drawY);
                } else {
                    drawRegion(graphics, image, moduleX, moduleY, width, height, spriteTrans, drawX, drawY);
                }
                // Restores the full area so the next module's clipRect is not intersected with
                // this one.
                graphics.setClip(0, 0, 240, 320);
            }
            return;
        }
    }

    /**
     * An unresolved action yields frame -1, which paint ignores.
     */
    public void paint(int x, int y, int action, int sequenceIndex, int trans, Graphics graphics) {
        paint(x, y, getFrameIdx(action, sequenceIndex), trans, graphics);
    }

    /**
     * Switches to one image per module and clears image; a null array or one with fewer than
     * tileCount images returns false and changes nothing.
     */
    public boolean initImageTile(Image[] newTiles) {
        if (newTiles != null) {
            if (newTiles.length >= tileCount) {
                image = null;
                tiles = null;
                tiles = newTiles;
                tileMode = true;
                return true;
            }
        }
        return false;
    }

    /**
     * width and height are the unturned source size; the clip is narrowed to the target rectangle,
     * sides swapped for transforms 4 to 7, so only the region shows even when the fallback draws
     * the whole image.
     */
    private void drawRegion(Graphics graphics, Image image, int srcX, int srcY, int width, int height, int trans, int x, int y) {
        int manipulation = trans;
        if (manipulation >= -40) {
            if (manipulation <= 280) {
                if (manipulation < 4) {
                    graphics.clipRect(x, y, width, height);
                } else {
                    graphics.clipRect(x, y, height, width);
                }
                if (MIDP20_GRAPHICS) {
                    // (x, y) is the top-left corner of the drawn region.
                    graphics.drawRegion(image, srcX, srcY, width, height, manipulation, x, y, Graphics.TOP | Graphics.LEFT);
                    return;
                }
                // Without MIDP 2.0 drawRegion: draw the whole image through Nokia DirectGraphics,
                // shifted so the clipped region lands at (x, y)
                int drawX;
                int drawY;
                // Pixels right of and below the region; after a flip these come before it. E.g.
                // image width 64, srcX 16, width 16 gives rightGap 32, so a horizontal flip puts
                // the region at columns 32 to 48 and drawing at x - 32 lands it at x.
                int rightGap = (image.getWidth() - width) - srcX;
                int bottomGap = (image.getHeight() - height) - srcY;
                // Each case maps the transform to the matching DirectGraphics manipulation and
                // shifts the image origin by the gap that now precedes the region on each axis.
                switch (trans) {
                    case 1:
                        drawX = x - srcX;
                        drawY = y - bottomGap;
                        manipulation = DirectGraphics.FLIP_VERTICAL;
                        break;
                    case 2:
                        drawX = x - rightGap;
                        drawY = y - srcY;
                        manipulation = DirectGraphics.FLIP_HORIZONTAL;
                        break;
                    case 3:
                        drawX = x - rightGap;
                        drawY = y - bottomGap;
                        manipulation = DirectGraphics.ROTATE_180;
                        break;
                    case 4:
                        drawX = x - srcY;
                        drawY = y - srcX;
                        manipulation = DirectGraphics.FLIP_VERTICAL | DirectGraphics.ROTATE_90;
                        break;
                    case 5:
                        drawX = x - bottomGap;
                        drawY = y - srcX;
                        manipulation = DirectGraphics.ROTATE_270;
                        break;
                    case 6:
                        drawX = x - srcY;
                        drawY = y - rightGap;
                        manipulation = DirectGraphics.ROTATE_90;
                        break;
                    case 7:
                        drawX = x - bottomGap;
                        drawY = y - rightGap;
                        manipulation = DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_90;
                        break;
                    // With trans 0, manipulation stays 0, so the image is drawn unflipped.
                    default:
                        drawX = x - srcX;
                        drawY = y - srcY;
                        break;
                }
                DirectUtils.getDirectGraphics(graphics).drawImage(image, drawX, drawY, Graphics.TOP | Graphics.LEFT, manipulation);
            }
        }
    }

    /**
     * Entries from index on hold, in order: modules, frame boxes, frame sprites, action sequences,
     * a 1D array and frame points.
     */
    private void initData(TData data, int index) {
        setData(data.get1DShortArray(index), data.get2DShortArray(index + 1), data.get2DShortArray(index + 2), data.get2DShortArray(index + 3), data.get1DShortArray(index + 4), data.get2DShortArray(index + 5));
    }

    /**
     * Counts are set only from non-null arrays; a null keeps the previous count, zero on a new
     * object.
     */
    private void setData(short[] modules, short[][] frameBoxes, short[][] frameSprites, short[][] actionSequence, short[] actionMechModel, short[][] framePoint) {
        this.modules = modules;
        this.frameBoxes = frameBoxes;
        this.frameSprites = frameSprites;
        this.actionSequence = actionSequence;
        this.actionMechModel = actionMechModel;
        this.framePoint = framePoint;
        if (this.modules != null) {
            tileCount = this.modules.length >> 2;
        }
        if (this.frameSprites != null) {
            frameCount = this.frameSprites.length;
        }
        if (this.actionSequence != null) {
            actionCount = this.actionSequence.length;
        }
    }
}
