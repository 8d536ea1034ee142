/*
 * Drives Game through click and step with chosen timestamps, so the timed modes are tested without
 * the timer, and checks Block turning and closing on a hand-built pixel array.
 */
import static org.junit.Assert.*;
import java.awt.image.PixelGrabber;
import org.junit.Test;

public class GameTest implements Conf {
	Game m_game = new Game();

	@Test
	public void playClearsStagesAndLevelStopsAtMax() {
		// Any click on the title starts a stage at FIRST_LV.
		m_game.click(0, 0, 0);
		assertEquals(FIRST_LV, m_game.m_lv);
		assertTrue(m_game.closed());
		// A click right of the grid is ignored and leaves the mode at MODE_PLAY.
		m_game.click(AP_W - 1, 5, 0);
		// Treats the stage as a 2-by-2 grid and clicks each closed block at its top-left pixel;
		// after the last one the stage is open.
		for (int i = 0; i < 4; ++i) {
			if (m_game.m_blocks[i].isClosed(i % 2, i / 2)) {
				assertEquals(MODE_PLAY, m_game.m_mode);
				m_game.click(5 + i % 2 * SIZE / 2, 5 + i / 2 * SIZE / 2, 0);
			}
		}
		assertEquals(MODE_OPEN, m_game.m_mode);
		// m_time is 0, so step(OPEN_TIME) reaches exactly the delay and starts the next level.
		m_game.step(OPEN_TIME);
		assertEquals(FIRST_LV + 1, m_game.m_lv);
		// At MAX_LV the next stage raises only the sub-level.
		m_game.m_lv = MAX_LV;
		m_game.mode(MODE_OPEN, 0);
		m_game.step(OPEN_TIME);
		assertEquals(MAX_LV, m_game.m_lv);
		assertEquals(1, m_game.m_subLv);
	}

	@Test
	public void missEndsGame() {
		m_game.click(0, 0, 0);
		// The test relies on a block at dir 0 not being closed, so clicking (5, 5) is a miss.
		m_game.m_blocks[0].setDir(0);
		m_game.click(5, 5, 0);
		assertEquals(MODE_MISS, m_game.m_mode);
		m_game.step(MISS_DISP_TIME);
		assertEquals(MODE_END_OPEN, m_game.m_mode);
		// The miss opened every block, so none is closed any more.
		assertFalse(m_game.closed());
		m_game.step(MISS_DISP_TIME + FULL_OPEN_TIME);
		assertEquals(MODE_END, m_game.m_mode);
		m_game.click(0, 0, 0);
		assertEquals(MODE_TITLE, m_game.m_mode);
	}

	@Test
	public void imageIsTurnedAndClosedNeedsBlackOrRed() throws Exception {
		int [] src = new int [SIZE * SIZE], dst = new int [9];
		for (int i = 0; i < 9; ++i) {
			// Numbers the pixels 1 to 9 in the 3-by-3 square at (3, 3), which the assertions
			// expect block (1, 1) with side 3 to copy.
			src[(3 + i / 3) * SIZE + 3 + i % 3] = i + 1;
		}
		Block b = new Block();
		for (int dir = 0; dir < 4; ++dir) {
			b.set(1, 1, dir);
			b.createImage(src, 3);
			assertFalse(b.isClosed(0, 0));
			new PixelGrabber(b.getImage(), 0, 0, 3, 3, dst, 0, 3).grabPixels();
			for (int i = 0; i < 9; ++i) {
				int x = i % 3, y = i / 3;
				// Each turn maps (x, y) to (y, 2 - x); pixel 2 at (1, 0) lands at (0, 1) for dir 1
				// and at (1, 2) for dir 2.
				for (int k = 0; k < dir; ++k) {
					int t = x;
					x = y;
					y = 2 - t;
				}
				assertEquals(i + 1, dst[y * 3 + x]);
			}
		}
		// With either colour value at the block's top-left pixel, the unturned block is not closed
		// at (1, 1) but is at (0, 1), and a half turn makes it closed at (1, 1).
		for (int c : new int [] { 0xFF000000, 0x00FF0000 }) {
			src[3 * SIZE + 3] = c;
			b.set(1, 1, 0);
			b.createImage(src, 3);
			assertFalse(b.isClosed(1, 1));
			assertTrue(b.isClosed(0, 1));
			b.setDir(2);
			assertTrue(b.isClosed(1, 1));
		}
	}
}
