/*
 * Draws text on MIDP Graphics from bitmap glyphs held in resource files, and measures and wraps
 * text by pixel width. loadIndex must run before drawString, because it fills the shared character
 * table and both glyph byte arrays that drawString reads. drawString measures the string with
 * stringWidth, packs each glyph's bit rows into one ARGB buffer and draws it with drawRGB.
 * wrapText combines nextBreak and stringWidth to split text into lines that fit a width.
 * isWideChar chooses, for each character, between a half-width cell (size/2 pixels) and a
 * full-width cell (size pixels).
 */
package app.font;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {

  private int   size   = 12;

	private int[] buffer;
	
	private Hashtable charIndex;
	
	private byte[] fontData;
	
	private byte[] wideFontData;
	
	/**
	 * Masks run from the most significant bit down, so bit 7 of a glyph byte becomes the leftmost
	 * pixel.
	 */
	private static final int[] bitMasks = new int[]{128, 64, 32, 16, 8, 4, 2, 1};
	
	private int color = 0xff000000; 
	
	public final void setColor( int rgb ) {
		// Alpha is forced to opaque, so the color shows when drawRGB processes alpha.
		this.color = rgb | 0xff000000;
		
	}

  public BitmapFont( int dummy ) {
  	size = 12;
  }
  
  public final int getSize() {
  	return size;
  }
  
  /**
   * Both index files fill one table, so a character listed in both keeps the position from the
   * second file; narrow positions are encoded negative so drawString can decode them with -(v)-1,
   * e.g. i=0 is stored as -1 and decoded back to 0.
   */
  public final void loadIndex() {
  	String chars = readText( "/en.index" );
  	int len = chars.length();
  	charIndex = new Hashtable( len );
  	for ( int i = 0 ; i < len ; ++i ) {
  		String charstr = "" + chars.charAt( i );
  		// glyph position stored as -(i + 1)
  		charIndex.put( charstr, new Integer( -i -1 ) );
  	}
  	// wide glyphs are stored as their position i, from 0 up
  	chars = readText( "/cn.index" );
  	for ( int i = 0 ; i < chars.length() ; ++i ) {
  		charIndex.put( "" + chars.charAt( i ), new Integer( i ) );
  	}
  	fontData = loadFontData( "/en.dat" );
  	wideFontData = loadFontData( "/cn.dat" );
  }

  private static int[] toBits( byte by ) {
  	
  	int[] ret = new int[bitMasks.length];
  	
  	for ( int i = 0 ; i < bitMasks.length; i++ ) {
  		if ( (by & bitMasks[i]) != 0 ) {
  			ret[i] = 1;
  		} else {
  			ret[i] = 0;
  		}
  	}
  	
  	return ret;
  }
  
  private byte[] loadFontData( String fileName ) {
  	InputStream is = this.getClass().getResourceAsStream( fileName ); 
  	if ( is == null ) {
  		System.out.println("is == null"); 
  		return null;  		
  	}
  	
  	ByteArrayOutputStream baos = new ByteArrayOutputStream();
  	try {
  		// Copies the resource one byte at a time until read returns -1.
  		for (int c = is.read(); c >= 0; ) {
  			baos.write(c);
  			c = is.read();
  		}
  		byte[] data = baos.toByteArray();
  		baos.close();
  		is.close();
  		return data;
  	} catch ( IOException ex ) {
  		ex.printStackTrace();
  	}
  	return null;
  }
  
  private String readText(String fileName) {
  	String text = "";
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			InputStream is = this.getClass().getResourceAsStream( fileName );
			byte bytes[] = new byte[1024];
			int readBytes = 0;
			// The first three bytes of the resource are discarded before the rest is decoded as
			// UTF-8.
			is.skip(3);
			if (is != null) {
				while((readBytes = is.read(bytes)) > 0){
					dos.write(bytes, 0, readBytes);
				}
				byte[] b = baos.toByteArray();
				text = new String(b,"UTF-8");
				is.close();
			}
			dos.close();
			baos.close();
		} catch (Exception e) {
			System.out.println("getTextByUTF Error:" + e.toString());
		}
		return text;
  }

  public final void drawString(Graphics g, String str, int x, int y, int anchor) {
    // With size 12, "ab" is 12 pixels wide, so HCENTER moves x left by 6 and BOTTOM moves y up by
    // 12.
    if((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
      x -= stringWidth(str);
    } else if((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
      x -= stringWidth(str) >> 1;
    }

    if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
      y -= size;
    } else if((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
      y -= size >> 1;
    }
    
    
    try {
	    // The length is taken before the replacements, which is fine because each one swaps a
	    // single char for a single char.
	    int strLen = str.length();
	    
	    /** 特殊字符用ascii替代 */
	    if ( str.indexOf("…") != -1 ) { str = str.replace( '…', '~' ); }
	    if ( str.indexOf("’") != -1 ) { str = str.replace( '’', '\'' ); }
	    
	    // make buffer
	    int buffWidth = stringWidth( str );
	    // One int per pixel: buffWidth columns times size rows, with each glyph written at its own
	    // column offset xpos.
	    buffer = new int[ buffWidth * size ];
	    
	    int xpos = 0;
	    for ( int i = 0; i < strLen; ++i ) {
	    	String charstr = "" + str.charAt(i);
	    	if ( !isWideChar( str.charAt(i) ) ) {
	    		/** 英文字符 */
	    		int rowBytes = ( (size/16) + (((size%16)==0)?0:1) ) * size;
	    		int ypos = 0;
	        int start = -(((Integer)charIndex.get( charstr )).intValue()) - 1;
	        start *= rowBytes;
	    		try {
	    			for ( int row = 0 ; row < size ; row++ ) {
	    				int linePos = ypos * buffWidth + xpos;
				    	for ( int col = 0 ; col < (size/2) ; col += 8 ) {
			    	    	int[] dot = toBits( fontData[start++] );
			    	    	// Only the needed bits of the last byte in a row are used; for size
			    	    	// 12, width is 6, so the two low bits are ignored.
			    	    	int width = ((size/2) - col) >= 8 ? 8 : (size/2) - col;
			    	    	for ( int dotPos = 0 ; dotPos < width ; dotPos++ ) {
			    	    		if ( dot[dotPos] == 1 ) {
			    	    			buffer[linePos] = color;
			    	    		} else {
			    	    			// 0xffffff has zero alpha, so unset pixels stay transparent
			    	    			// when drawRGB processes alpha.
			    	    			buffer[linePos] = 0xffffff;
			    	    		}
			    	    		linePos++;
			    	    	}
					    }
			    		ypos++;
	    			}
	    		} catch ( Exception ex ) {
	    			System.out.println( "english character toBuffer error" );
	    			ex.printStackTrace();
	    		}
	    	} else {
	    		/** 中文字符 */
	    		int rowBytes = ( (size/8) + (((size%8)==0)?0:1) ) * size;
	    		int ypos = 0;
	    		byte[] data = wideFontData;
	        int start = ((Integer)charIndex.get( charstr )).intValue();
	        
	        start *= rowBytes;
	    		try {
	    			for ( int row = 0 ; row < size ; row++ ) {
	    				int linePos = ypos * buffWidth + xpos;
				    	for ( int col = 0 ; col < size ; col += 8 ) {
			    	    	int[] dot = toBits( data[start++] );
			    	    	// The second byte of a 12-pixel row starts at col 8, so only its top 4
			    	    	// bits are drawn.
			    	    	int width = (size - col) >= 8 ? 8 : size - col;
			    	    	for ( int dotPos = 0 ; dotPos < width ; dotPos++ ) {
			    	    		if ( dot[dotPos] == 1 ) {
			    	    			buffer[linePos] = color;
			    	    		} else {
			    	    			buffer[linePos] = 0xffffff;
			    	    		}
			    	    		linePos++;
			    	    	}
					    }
			    		ypos++;
	    			}
	    		} catch ( Exception ex ) {
	    			System.out.println( "chinese character toBuffer error" );
	    			ex.printStackTrace();
	    		}
	    	}
	    	// Advances by the same cell width that stringWidth used, so glyphs land exactly inside
	    	// the buffer.
	    	xpos += charWidth( str.charAt( i ) );
	    }
	    g.drawRGB( buffer, 0, buffWidth, x, y, buffWidth, size, true );
	    // The buffer is dropped after each draw, so nothing is kept between calls.
	    buffer = null;
    } catch ( Exception e ) {
    	System.out.println("ffffffff");
    	e.printStackTrace();
    }
    
  }

  public final int stringWidth(String str) {
    int strLen, width;
    width = 0;
    strLen = str.length();
    for(int i = 0; i < strLen; i++) {
      width += charWidth(str.charAt(i));
    }

    return width;
  }

  private int charWidth(char ch) {
    return (!isWideChar(ch) ? size >> 1 : size);
  }

  /**
   * Builds each line by adding break chunks until the line is too wide or a newline is reached,
   * then starts the next line where that one stopped.
   */
  public final String[] wrapText(String text, int maxWidth) {
    String[] textArr;

    if(text == null || text.equals("")) {
      textArr = new String[1];
      textArr[0] = "";
      return textArr;
    }

    Vector v = new Vector();
    int start = 0, where, len, charNum;
    len = text.length();
    String line = null;
    do {
      charNum = start;
      where = text.indexOf('\n', charNum);
      do {
        int prevBreak = charNum;
        String temp = line;
        charNum = nextBreak(text, charNum);

        // A newline that comes before the next break ends the line at the newline.
        if(where > -1 && where < charNum) {
          charNum = where;
        }

        line = text.substring(start, charNum).trim();

        // When the line overflows after at least one chunk has fit, it backs off to the previous
        // break and the last line that fit.
        if(stringWidth(line) > maxWidth) {
          if(prevBreak == start) {
            // a single word is too wide: cut it at the widest fitting prefix
            for(int i = line.length() - 1; i > 0; i--) {
              String newLine = line.substring(0, i);
              if(stringWidth(newLine) <= maxWidth) {
                charNum = prevBreak + i;
                line = newLine;
                break;
              }
            }
          } else {
            charNum = prevBreak;
            line = temp;
          }
          break;
        } else if(charNum == where) {
          // Steps past the newline so it does not start the next line.
          charNum++;
          break;
        }
      } while(charNum < len);

      v.addElement(line);
      start = charNum;
    } while(charNum < len);

    textArr = new String[v.size()];
    v.copyInto(textArr);

    return textArr;
  }

  /**
   * A wide character is a break on its own; otherwise the chunk runs through the next space, or
   * stops before the first wide character inside it.
   */
  private static final int nextBreak(String text, int start) {
    int space, to;

    if(isWideChar(text.charAt(start))) {
      return start + 1;
    }

    // Only loops when the text itself begins with a space, moving the search past it.
    while((space = text.indexOf(' ', start)) == 0) {
      start++;
    }

    to = (space != -1) ? space + 1 : text.length();
    for(int i = start + 1; i < to; i++) {
      if(isWideChar(text.charAt(i))) {
        return i;
      }
    }

    return to;
  }

  /**
   * Covers the Unicode blocks from CJK radicals up to just before Hangul syllables, CJK
   * compatibility ideographs, and halfwidth and fullwidth forms through 0xFFDF.
   */
  private static final boolean isWideChar(int c) {
    return (c >= 0x2E80 && c < 0xAC00)
           || (c >= 0xF900 && c < 0xFB00)
           || (c >= 0xFF00 && c < 0xFFE0);
  }

}
