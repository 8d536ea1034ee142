/*
 * Holds one square tile of a picture: its grid cell, a rotation from 0 to 3, and the rotated tile
 * image. Callers place it with set or setDir, then call createImage, which copies the cell's
 * pixels from a Conf.SIZE-wide pixel array and records whether any pixel is pure black or red.
 * isClosed reads that flag.
 */
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

class Block {
    private int m_sx;
    private int m_sy;
    // Rotation (0-3) applied to the tile image
    private int m_dir;
    private Image m_img;
    // True while the tile has no black or red pixels
    private boolean m_isWhite;
    
    int getX() { return m_sx; }
    int getY() { return m_sy; }
    int getDir() { return m_dir; }
    void setDir(int dir) { m_dir = dir; }
    Image getImage() { return m_img; }

    void set(int sx, int sy, int dir) {
        m_sx = sx;
        m_sy = sy;
        m_dir = dir;
    }
    
	// Copies this block's tile out of the source image, rotated according to m_dir
	void createImage(int [] src, int side) {
		int dx, dy, sx, sy, pitch, linePitch;
		switch (m_dir) {
		case 1:
			// For side 4 and dir 1, source pixel (0,0) lands at dst index 0*1 + 3*4 = 12, which is
			// row 3, column 0.
			dx = -1; sx = side - 1;
			dy = 1; sy = 0;
			pitch = side; linePitch = 1;
			break;
		case 2:
			dx = -1; sx = side - 1;
			dy = -1; sy = side - 1;
			pitch = 1; linePitch = side;
			break;
		case 3:
			dx = 1; sx = 0;
			dy = -1; sy = side - 1;
			pitch = side; linePitch = 1;
			break;
		case 0:
			dx = 1; sx = 0;
			dy = 1; sy = 0;
			pitch = 1; linePitch = side;
			break;
		default:
			throw new RuntimeException("unknown dir");
		}
		
		m_isWhite = true;
		int [] dst = new int [side * side];
		for (int y = 0; y < side; ++y) { 
			// Start of row y of this cell in the source: row m_sy*side+y times Conf.SIZE, plus
			// column m_sx*side.
			int row = y * Conf.SIZE + m_sy * side * Conf.SIZE + m_sx * side;
			for (int x = 0; x < side; ++x) {
				dst[(dy * y + sy) * linePitch  + (dx * x + sx) * pitch] = src[row + x];
				// Masking with 0xFFFFFF ignores alpha.
				if (m_isWhite && ((src[row + x] & 0xFFFFFF) == 0 || (src[row + x] & 0xFFFFFF) == 0xFF0000)) {
					m_isWhite = false;
				}
			}
		}
		m_img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(side, side, dst, 0, side));
	}
	
	boolean isClosed(int x, int y) {
		// A tile with no black or red pixel is never closed.
		if (m_isWhite == false && (x != m_sx || y != m_sy || m_dir != 0)) {
			return true;
		}
		return false;
	}
}
