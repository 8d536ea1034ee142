/*
 * Starts the game: cuts a random picture into turned blocks, takes clicks and runs the modes.
 */
import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Random;

/**
 * Runs a click puzzle: stage draws twelve random black or red lines on a white square and cuts it
 * into an m_lv by m_lv grid of randomly turned Blocks. Clicks then open closed blocks, and a click
 * on any other block ends the run. step, ticked by a timer, advances the timed modes by comparing
 * now with the m_time that mode records. click, step and paint are synchronized on the canvas, so
 * the mode, grid and blocks change under one lock.
 */
class Game extends Canvas implements Conf {
	int m_mode = MODE_TITLE;
	int m_lv;
	int m_subLv;
	long m_time;
	Block [] m_blocks;
	int [] m_src;
	Font m_font;
	Random m_rnd = new Random();

	Game() {
		setSize(AP_W, AP_H);
		setBackground(Color.BLACK);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				click(e.getX(), e.getY(), System.currentTimeMillis());
				repaint();
			}
		});
	}

	/**
	 * Stamps the start time of the new mode; step measures every delay from this value.
	 */
	void mode(int mode, long now) {
		m_mode = mode;
		m_time = now;
		repaint();
	}

	/**
	 * Redraws and recuts the whole picture until closed() finds a closed block, so no stage starts
	 * with nothing to click; every block copies its pixels from m_src with side SIZE / m_lv.
	 */
	void stage(long now) {
		do {
			BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, SIZE, SIZE);
			for (int i = 0; i < 12; ++i) {
				g.setColor(m_rnd.nextBoolean() ? Color.BLACK : Color.RED);
				g.drawLine(m_rnd.nextInt(SIZE), m_rnd.nextInt(SIZE), m_rnd.nextInt(SIZE), m_rnd.nextInt(SIZE));
			}
			m_src = img.getRGB(0, 0, SIZE, SIZE, null, 0, SIZE);
			m_blocks = new Block [m_lv * m_lv];
			for (int i = 0; i < m_blocks.length; ++i) {
				Block b = m_blocks[i] = new Block();
				b.set(i % m_lv, i / m_lv, m_rnd.nextInt(4));
				b.createImage(m_src, SIZE / m_lv);
			}
		} while (!closed());
		mode(MODE_PLAY, now);
	}

	/**
	 * True as soon as any block is closed at its own grid cell; false only when none is.
	 */
	boolean closed() {
		for (int i = 0; i < m_blocks.length; ++i) {
			if (m_blocks[i].isClosed(i % m_lv, i / m_lv)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Turning to 0 and rebuilding the image shows the block in its source orientation.
	 */
	void open(Block b) {
		b.setDir(0);
		b.createImage(m_src, SIZE / m_lv);
	}

	synchronized void click(int x, int y, long now) {
		if (m_mode == MODE_TITLE) {
			m_lv = FIRST_LV;
			m_subLv = 0;
			stage(now);
		} else if (m_mode == MODE_END) {
			mode(MODE_TITLE, now);
		} else if (m_mode == MODE_PLAY) {
			// Cells start after a 5-pixel margin. Integer division truncates toward zero, so x = 2
			// gives cx = 0; the x < 5 and y < 5 checks keep such margin clicks off the grid.
			int side = SIZE / m_lv, cx = (x - 5) / side, cy = (y - 5) / side;
			if (x < 5 || y < 5 || cx >= m_lv || cy >= m_lv) {
				return;
			}
			Block b = m_blocks[cy * m_lv + cx];
			// Clicking a block that is not closed is a miss and ends the run.
			if (!b.isClosed(cx, cy)) {
				mode(MODE_MISS, now);
				return;
			}
			open(b);
			// The stage is cleared only when the last closed block has been opened.
			if (!closed()) {
				mode(MODE_OPEN, now);
			}
		}
	}

	synchronized void step(long now) {
		long t = now - m_time;
		// The level grows to MAX_LV, then the sub-level to MAX_SUB_LV; once both are at their
		// limits, the same level repeats.
		if (m_mode == MODE_OPEN && t >= OPEN_TIME) {
			if (m_lv < MAX_LV) {
				++m_lv;
			} else if (m_subLv < MAX_SUB_LV) {
				++m_subLv;
			}
			stage(now);
		} else if (m_mode == MODE_MISS && t >= MISS_DISP_TIME) {
			for (Block b : m_blocks) {
				open(b);
			}
			mode(MODE_END_OPEN, now);
		} else if (m_mode == MODE_END_OPEN && t >= FULL_OPEN_TIME) {
			mode(MODE_END, now);
		}
	}

	public synchronized void paint(Graphics g) {
		g.setFont(m_font);
		g.setColor(Color.WHITE);
		if (m_mode == MODE_TITLE) {
			g.drawString("click to start", 160, 150);
			g.drawString(COPYRIGHT, 80, 300);
			return;
		}
		// w is the far edge of the grid; any remainder of SIZE / m_lv is left undrawn.
		int side = SIZE / m_lv, w = side * m_lv + 5;
		for (Block b : m_blocks) {
			g.drawImage(b.getImage(), 5 + b.getX() * side, 5 + b.getY() * side, this);
		}
		g.drawString("LEVEL " + m_lv + (m_subLv > 0 ? "-" + m_subLv : ""), 335, 30);
		if (m_mode == MODE_MISS) {
			g.drawString("MISS", 335, 60);
		} else if (m_mode == MODE_END) {
			g.drawString("GAME OVER", 335, 60);
		}
		g.setColor(LINE_COLOR);
		for (int i = 0; m_mode == MODE_PLAY && i <= m_lv; ++i) {
			g.drawLine(5 + i * side, 5, 5 + i * side, w);
			g.drawLine(5, 5 + i * side, w, 5 + i * side);
		}
	}

	public static void main(String [] args) {
		Game game = new Game();
		String [] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (String f : FONT) {
			// Takes the first FONT entry that is installed; if none is, m_font stays null.
			if (game.m_font == null && Arrays.asList(names).contains(f)) {
				game.m_font = new Font(f, Font.BOLD, 12);
			}
		}
		Frame frame = new Frame();
		frame.add(game);
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
		// Calls step every 50 ms, so each timed mode advances on the first tick after its delay
		// has passed.
		new javax.swing.Timer(50, e -> game.step(System.currentTimeMillis())).start();
	}
}
