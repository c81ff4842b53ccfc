/*
 * Splits a string into segments that fit a pixel width, then draws them with a Graphics in one of
 * four ways: the whole text, only the lines inside a vertical band, a single line, or the first
 * few characters of a line. clipString walks the text once, starting at offset add. It wraps when
 * the running pixel width would pass clipW, starts a new line at '/', and switches between normal
 * and marked runs at '#'. Each segment is an int[4] stored in clip or mark in reading order, and
 * the draw methods read these together with the per-line tables hangStart and hangW. The layout
 * must be built by init or the four-argument constructor before any drawing.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TString {

    public String string;
    Font font;
    int clipW;
    int fontW;
    /**
     * Index into string where layout begins; characters before it are never placed in any segment.
     */
    int add;
    /**
     * Normal-colour segments, each {start index, length, x offset in pixels, line number},
     * appended in reading order so line numbers never decrease.
     */
    Vector clip;
    /**
     * Marked segments with the same layout as clip, taken from text between a pair of '#'.
     */
    Vector mark;
    /**
     * Row 0 holds each line's lowest segment start index; row 1 holds the furthest segment end on
     * that line, counted in characters from that start.
     */
    int[][] hangStart;
    /**
     * Summed pixel width of each line's segments, used to shift a line left by half its width when
     * centring.
     */
    int[] hangW;
    /**
     * Kept equal to clip's size by clipString; markLenght likewise tracks mark.
     */
    int clipLenght = 0;
    int markLenght = 0;
    public int hang;// 一共有多少行
    int mainColor = 0x000000;
    /**
     * Colour drawRect gives normal lines near the edges of its band; lines well inside get
     * mainColor.
     */
    int runColor = 0x000000;
    public int markColor = 0xff0000;
    public int markColor1 = 0xff0000;
    /**
     * Scratch holder for the segment being drawn, shared by every draw method.
     */
    int[] value;
    /**
     * When 1, the six-argument drawRect draws each marked segment a second time, one pixel to the
     * right, in markColor1.
     */
    public int drawMarkType;

    /**
     * Leaves string null and builds no layout, so init must run before any draw call.
     */
    public TString(Font font) {
        clip = new Vector();
        mark = new Vector();
        this.font=font;
        // Width of one sample glyph; no method shown here reads it.
        fontW = this.font.stringWidth("啊");
    }

    public TString(String string, Font font, int clipW, int add) {
        this.string = string;
        this.font = font;
        this.clipW = clipW;
        this.add = add;
        clip = new Vector();
        mark = new Vector();
        clipString();
        this.font=font;
        fontW = this.font.stringWidth("啊");
    }
    
    /**
     * Replaces text, width and offset, then rebuilds the layout with the font already held.
     */
    public void init(String string, int clipW, int add){
        this.string = string;
        this.clipW = clipW;
        this.add = add;
        clipString();
    }

    int tempx;

    //对齐方式
    public void draw(Graphics g, int x, int y, int lineHight, int anchor) {
        g.setColor(mainColor);
        for (int i = 0; i < clipLenght; i++) {
            value = (int[]) clip.elementAt(i);
            // Reset per segment so one line's centring shift does not carry into the next segment.
            tempx = 0;
            if (anchor == Graphics.HCENTER) {
              //居中时加入数轴偏移
                tempx = -hangW[value[3]]/2;
            }
            g.drawSubstring(string, value[0], value[1], x+tempx + value[2], y + value[3] * lineHight,0);
        }
        // Marked segments are drawn after all normal ones, so they land on top wherever pixels
        // overlap.
        g.setColor(markColor);
        for (int i = 0; i < markLenght; i++) {
            value = (int[]) mark.elementAt(i);
            tempx = 0;
            if (anchor == Graphics.HCENTER) {
                //居中时加入数轴偏移
                tempx = -hangW[value[3]]/2;
            }
            g.drawSubstring(string, value[0], value[1], x+tempx + value[2], y + value[3] * lineHight,0);
        }
    }
    //滚动画出平铺扩展
    public void drawRect(Graphics g, int x, int y, int lineHight, int rectY,int h) {
        // A line is drawn only if its top, y plus line times lineHight, lies strictly between
        // rectY - lineHight and rectY + h, so a line partly above the band still shows.
        for (int i = 0; i < clipLenght; i++) {
            value = (int[]) clip.elementAt(i);
            //首屏溢出控制
            if(!(y +  value[3] * lineHight>rectY-lineHight&&y +  value[3] * lineHight<rectY+h))
                continue;
            
            // With rectY 100 and h 80, a top of 85 gives 95 < 100 and gets runColor; a top of 95
            // gets mainColor; a top of 175 gives 182 > 180 and gets runColor.
            if(y +  value[3] * lineHight+10<rectY||y +  value[3] * lineHight+7>rectY+h){
                g.setColor(runColor);
            }else{
                g.setColor(mainColor);
            }
            
            g.drawSubstring(string, value[0], value[1], x+ value[2], y + value[3] * lineHight,0);
        }
        for (int i = 0; i < markLenght; i++) {
            value = (int[]) mark.elementAt(i);
            //首屏溢出控制
            if(!(y +  value[3] * lineHight>rectY-lineHight&&y +  value[3] * lineHight<rectY+h))
                continue;
            g.setColor(markColor);
            g.drawSubstring(string, value[0], value[1], x+ value[2], y + value[3] * lineHight,0);
            if(drawMarkType==1){
                g.setColor(markColor1);
                g.drawSubstring(string, value[0], value[1], x+ value[2]+1, y + value[3] * lineHight,0);
            }
        }
        // Resets the clip to a fixed 240 by 320 rectangle at the origin, replacing any clip the
        // caller set.
        g.setClip(0,0,240,320);
    }
    //滚动画出平铺扩展
    public void drawRect(Graphics g, int x, int y, int lineHight, int rectY,int h, int anchor) {
        // Same band test and edge colouring as the six-argument form, plus per-line centring;
        // marked segments here are drawn once, in markColor.
        for (int i = 0; i < clipLenght; i++) {
            value = (int[]) clip.elementAt(i);
            //首屏溢出控制
            if(!(y +  value[3] * lineHight>rectY-lineHight&&y +  value[3] * lineHight<rectY+h))
                continue;
            
            if(y +  value[3] * lineHight+10<rectY||y +  value[3] * lineHight+7>rectY+h){
                g.setColor(runColor);
            }else{
                g.setColor(mainColor);
            }
            tempx = 0;
            if (anchor == Graphics.HCENTER) {
                //居中时加入数轴偏移
                tempx = -hangW[value[3]]/2;
            }
            g.drawSubstring(string, value[0], value[1], x+tempx + value[2], y + value[3] * lineHight,0);
        }
        g.setColor(markColor);
        for (int i = 0; i < markLenght; i++) {
            value = (int[]) mark.elementAt(i);
            //首屏溢出控制
            if(!(y +  value[3] * lineHight>rectY-lineHight&&y +  value[3] * lineHight<rectY+h))
                continue;
            
            tempx = 0;
            if (anchor == Graphics.HCENTER) {
                //居中时加入数轴偏移
                tempx = -hangW[value[3]]/2;
            }
            g.drawSubstring(string, value[0], value[1], x+tempx + value[2], y + value[3] * lineHight,0);
        }
        g.setClip(0,0,240,320);
    }

    /**
     * Draws one line at the given y, ignoring lineHight. The break relies on segments being stored
     * in line order, so once a later line appears, nothing of the wanted line remains.
     */
    void drawLine(Graphics g, int x, int y, int line) {
        if (line >= hang) {
            System.out.println("超过字符串的行数");
            return;
        }

        g.setColor(mainColor);
        for (int i = 0; i < clipLenght; i++) {
            value = (int[]) clip.elementAt(i);
            if (value[3] == line) {
                g.drawSubstring(string, value[0], value[1], x + value[2], y, 0);
            } else if (value[3] > line) {
                break;
            }
        }
        g.setColor(markColor);
        for (int i = 0; i < markLenght; i++) {
            value = (int[]) mark.elementAt(i);
            if (value[3] == line) {
                g.drawSubstring(string, value[0], value[1], x + value[2], y, 0);
            } else if (value[3] > line) {
                break;
            }
        }
    }

    /**
     * Draws one line cut off after layout characters, counted from hangStart[0][line], so raising
     * layout step by step reveals the line; any '#' inside the line counts toward layout.
     */
    void drawAction(Graphics g, int x, int y, int line, int layout) {
        if (line >= hang) {
            System.out.println("超过字符串的行数");
            return;
        }

        g.setColor(mainColor);
        for (int i = 0; i < clipLenght; i++) {
            value = (int[]) clip.elementAt(i);
            if (value[3] > line) {
                break;
            }
            if (value[3] == line) {
                // A segment starting past the cut-off hides it and every later segment on this
                // line.
                if (value[0] > hangStart[0][line] + layout) {
                    break;
                }
                // With the line starting at index 10 and layout 5, a segment {12, 6, ...} ends at
                // 18, and 18 - 10 = 8 > 5, so only 10 + 5 - 12 = 3 characters are drawn.
                if (value[0] + value[1] - hangStart[0][line] > layout) {
                    g.drawSubstring(string, value[0], hangStart[0][line] + layout - value[0], x + value[2], y, 0);
                } else {
                    g.drawSubstring(string, value[0], value[1], x + value[2], y, 0);
                }
            }
        }
        g.setColor(markColor);
        for (int i = 0; i < markLenght; i++) {
            value = (int[]) mark.elementAt(i);
            if (value[3] > line) {
                break;
            }
            if (value[3] == line) {
                if (value[0] > hangStart[0][line] + layout) {
                    break;
                }
                if (value[0] + value[1] - hangStart[0][line] > layout) {
                    g.drawSubstring(string, value[0], hangStart[0][line] + layout - value[0], x + value[2], y, 0);
                } else {
                    g.drawSubstring(string, value[0], value[1], x + value[2], y, 0);
                }
            }
        }
    }

    // '/' starts a new line, '#' toggles between normal and marked text
    void clipString() {
        // Clearing both vectors and all counters lets init rerun the layout on new text.
        clip.removeAllElements();
        mark.removeAllElements();
        int max = string.length();
        // clipStart is the first index of the pending segment, clipStop the character being
        // examined, and hang_x the pixel width used so far on this line.
        int clipStart = add;
        int clipStop = add;
        int hang_x = 0;
        hang = 0;
        clipLenght = 0;

        boolean isMarkStart = false;
        markLenght = 0;
        // X offset where the pending segment begins, whichever vector it ends up in.
        int markStart = 0;
        while (true) {
            if (isMarkStart) {
                if (clipStop < max) {
                    // Closes the run and moves to a new line at x 0; continue skips the clipStop++
                    // at the bottom because clipStop already points past the '/', which itself
                    // joins no segment.
                    if (string.charAt(clipStop) == '/') {
                        int[] tempInt = new int[4];
                        tempInt[0] = clipStart;
                        tempInt[1] = clipStop - clipStart;
                        tempInt[2] = markStart;
                        tempInt[3] = hang;
                        mark.addElement(tempInt);
                        markLenght++;
                        hang++;
                        clipStart = clipStop + 1;
                        clipStop = clipStart;
                        hang_x = 0;
                        markStart = 0;
                        continue;
                    }

                    // Closes the marked run and starts a normal one at the current x, so the text
                    // goes on along the same line.
                    if (string.charAt(clipStop) == '#') {
                        int[] tempInt = new int[4];
                        tempInt[0] = clipStart;
                        tempInt[1] = clipStop - clipStart;
                        tempInt[2] = markStart;
                        tempInt[3] = hang;
                        mark.addElement(tempInt);
                        markLenght++;
                        clipStart = clipStop + 1;
                        clipStop = clipStart;
                        isMarkStart = false;
                        markStart = hang_x;
                        continue;
                    }
                    int fontw = font.charWidth(string.charAt(clipStop));
                    // The run ends before the overflowing character, and clipStop is set one below
                    // clipStart so the increment at the bottom measures that character again at x
                    // 0. With clipW 100 and hang_x 95, a 10-pixel character moves to the next
                    // line.
                    if (hang_x + fontw > clipW) {
                        int[] tempInt = new int[4];
                        tempInt[0] = clipStart;
                        tempInt[1] = clipStop - clipStart;
                        tempInt[2] = markStart;
                        tempInt[3] = hang;
                        mark.addElement(tempInt);
                        hang++;
                        markLenght++;
                        clipStart = clipStop;
                        clipStop = clipStart - 1;
                        hang_x = 0;
                        markStart = 0;
                    } else {
                        hang_x += fontw;
                    }
                } else {
                    // At the end of the text the rest becomes the last segment, and hang is raised
                    // so it holds a line count rather than the last line index.
                    int tempInt[] = new int[4];
                    tempInt[0] = clipStart;
                    tempInt[1] = max - clipStart;
                    tempInt[2] = markStart;
                    tempInt[3] = hang;
                    mark.addElement(tempInt);
                    hang++;
                    markLenght++;
                    break;
                }
            } else {
                // Mirrors the marked branch but appends to clip; here '#' opens a marked run.
                if (clipStop < max) {
                    if (string.charAt(clipStop) == '/') {
                        int[] tempInt = new int[4];
                        tempInt[0] = clipStart;
                        tempInt[1] = clipStop - clipStart;
                        tempInt[2] = markStart;
                        tempInt[3] = hang;
                        clip.addElement(tempInt);
                        hang++;
                        clipLenght++;
                        clipStart = clipStop + 1;
                        clipStop = clipStart;
                        hang_x = 0;
                        markStart = 0;
                        continue;
                    }

                    if (string.charAt(clipStop) == '#') {
                        int[] tempInt = new int[4];
                        tempInt[0] = clipStart;
                        tempInt[1] = clipStop - clipStart;
                        tempInt[2] = markStart;
                        tempInt[3] = hang;
                        clip.addElement(tempInt);
                        clipLenght++;
                        clipStart = clipStop + 1;
                        clipStop = clipStart;
                        isMarkStart = true;
                        markStart = hang_x;
                        continue;
                    }

                    int fontw = font.charWidth(string.charAt(clipStop));
                    if (hang_x + fontw > clipW) {
                        int[] tempInt = new int[4];
                        tempInt[0] = clipStart;
                        tempInt[1] = clipStop - clipStart;
                        tempInt[2] = markStart;
                        tempInt[3] = hang;
                        clip.addElement(tempInt);
                        hang++;
                        clipLenght++;
                        clipStart = clipStop;
                        clipStop = clipStart - 1;
                        hang_x = 0;
                        markStart = 0;
                    } else {
                        hang_x += fontw;
                    }
                } else {
                    int tempInt[] = new int[4];
                    tempInt[0] = clipStart;
                    tempInt[1] = max - clipStart;
                    tempInt[2] = markStart;
                    tempInt[3] = hang;
                    clip.addElement(tempInt);
                    hang++;
                    clipLenght++;
                    break;
                }
            }
            clipStop++;
        }
        hangStart = new int[2][hang];
        for (int i = 1; i < clipLenght; i++) {
            if (hangStart[0][((int[]) clip.elementAt(i))[3]] > ((int[]) clip.elementAt(i))[0] || hangStart[0][((int[]) clip.elementAt(i))[3]] == 0) {
                hangStart[0][((int[]) clip.elementAt(i))[3]] = ((int[]) clip.elementAt(i))[0];
            }
        }
        for (int i = 1; i < markLenght; i++) {
            if (hangStart[0][((int[]) mark.elementAt(i))[3]] > ((int[]) mark.elementAt(i))[0] || hangStart[0][((int[]) mark.elementAt(i))[3]] == 0) {
                hangStart[0][((int[]) mark.elementAt(i))[3]] = ((int[]) mark.elementAt(i))[0];
            }
        }
        hangStart[0][0] = add;

        // For each line, row 1 takes the largest segment end minus the line's start index, and
        // hangW adds up the pixel widths of segments from both vectors.
        hangW= new int[hang];
        for (int i = 0; i < clipLenght; i++) {
            if (hangStart[1][((int[]) clip.elementAt(i))[3]] < ((int[]) clip.elementAt(i))[0] + ((int[]) clip.elementAt(i))[1] - hangStart[0][((int[]) clip.elementAt(i))[3]]) {
                hangStart[1][((int[]) clip.elementAt(i))[3]] = ((int[]) clip.elementAt(i))[0] + ((int[]) clip.elementAt(i))[1] - hangStart[0][((int[]) clip.elementAt(i))[3]];
            }
            hangW[((int[]) clip.elementAt(i))[3]] += (font.substringWidth(string, ((int[]) clip.elementAt(i))[0], ((int[]) clip.elementAt(i))[1]));
        }
        for (int i = 0; i < markLenght; i++) {
            if (hangStart[1][((int[]) mark.elementAt(i))[3]] < ((int[]) mark.elementAt(i))[0] + ((int[]) mark.elementAt(i))[1] - hangStart[0][((int[]) mark.elementAt(i))[3]]) {
                hangStart[1][((int[]) mark.elementAt(i))[3]] = ((int[]) mark.elementAt(i))[0] + ((int[]) mark.elementAt(i))[1] - hangStart[0][((int[]) mark.elementAt(i))[3]];
            }
            hangW[((int[]) mark.elementAt(i))[3]] += (font.substringWidth(string, ((int[]) mark.elementAt(i))[0], ((int[]) mark.elementAt(i))[1]));
        }
    }
}
