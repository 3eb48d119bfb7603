import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PaletteSprite {
	// PNG CRC initial table
	private static int[] crcTable = null;
	// is uniformity
	private boolean uniform;
	// number of frames in one palette
	private short framesPerPalette;
	// frame width and height list
	private short[] frameSizes;
	// frame source image offset
	private short[] sourceCoords;
	// Palette Numbers
	private byte paletteCount;
	// size in bytes of the palette data of one palette
	private short paletteSize;
	// Original palette data
	private byte[] paletteData;
	// Original PNG data
	private byte[] pngData;
	// Images decoded for each palette
	private Image[] palettes = null;
	// Image of the current palette
	public Image currentImage;
	// This sprite data has been released , sprite only is frame images
	private boolean dataReleased;
	// frame images cut out for every palette
	private Image[] frames;
	// index of the current palette
	private int currentPalette;

	/**
	 * Does nothing for sprites without palette data or when the palette is already current. Any
	 * other index outside 0..paletteCount-1 throws.
	 */
	public final void setPalette(int index) {
		if (paletteSize <= 0) {
			return;
		}
		if (index == currentPalette) {
			return;
		}
		if (index < 0 || index >= paletteCount) {
			throw new IllegalArgumentException(
					"ContractionMLG->setPallette():Pallette index is illegal!");
		}
		if (index != currentPalette) {
			currentPalette = index;
			// After buildFrames(true), currentImage stays null and drawFrame uses the pre-cut
			// frames.
			currentImage = null;
			if (dataReleased) {
				return;
			}
			if (palettes[currentPalette] != null) {
				currentImage = palettes[currentPalette];
			} else {
				// The PLTE chunk of pngData is overwritten in place, so the bytes always hold the
				// last injected palette. The image must be decoded right after the injection.
				injectPalette(pngData, paletteData, currentPalette, paletteSize);
				currentImage = (palettes[currentPalette]) = Image.createImage(
						pngData, 0, pngData.length);
				// Raw data is dropped only once every palette has a decoded image. Until then,
				// later palettes still need it.
				for (int i = 0; i < paletteCount; i++) {
					if (palettes[i] == null) {
						return;
					}
				}
				paletteData = null;
				pngData = null;
			}
		}
	}

	/**
	 * Copies the palette with the given index into the PLTE chunk of the PNG
	 * data and updates the chunk CRC.
	 */
	private void injectPalette(byte[] png, byte[] rgb, int index, int size) {
		// Starts after the 8-byte PNG signature. Each chunk is a 4-byte big-endian length, a
		// 4-byte type, the data and a 4-byte CRC. There is no end check, so the data must contain
		// a PLTE chunk.
		for (int pos = 8;;) {
			int chunkLength = ((png[pos] & 0xff) << 24) + ((png[pos + 1] & 0xff) << 16)
					+ ((png[pos + 2] & 0xff) << 8) + (png[pos + 3] & 0xff);
			if (png[pos + 4] == 'P' && png[pos + 5] == 'L' && png[pos + 6] == 'T'
					&& png[pos + 7] == 'E') {
				// Palettes are stored back to back at size bytes each, and size must be at least
				// the PLTE length. With 48-byte palettes, palette 2 starts at byte 96.
				System.arraycopy(rgb, index * size, png, pos + 4 + 4, chunkLength);
				// The CRC covers the type and data but not the length, and it is written right
				// after the data.
				writeChunkCrc(png, pos + 4, 4 + chunkLength);
				return;
			}
			pos += 4 + 4 + chunkLength + 4;
		}
	}

	/**
	 * initial crc table
	 */
	private static void initCrcTable() {
		// This is the standard CRC-32 table with the reflected polynomial that PNG uses, built on
		// first use.
		crcTable = new int[256];
		int s;
		for (int c = 0; c < 256; c++) {
			s = c;
			for (int k = 0; k < 8; k++) {
				if (((s) & 1) == 1) {
					s = 0xedb88320 ^ (s >>> 1);
				} else {
					s = (s >>> 1);
				}
			}
			crcTable[c] = s;
		}
	}

	/**
	 * calculate CRC and set value ; type +chunk + crc32
	 */
	private static void writeChunkCrc(byte[] b, int offset, int length) {
		int crc = 0xffffffff;
		int end = offset + length;
		if (crcTable == null) {
			initCrcTable();
		}
		for (int i = offset; i < end; i++) {
			crc = crcTable[(crc ^ b[i]) & 0xff] ^ (crc >>> 8);
		}
		crc = ~crc;
		// The byte cast drops the sign extension of >>, so each stored byte is exact.
		b[end] = (byte) ((crc & 0xff000000) >> 24);
		b[end + 1] = (byte) ((crc & 0x00ff0000) >> 16);
		b[end + 2] = (byte) ((crc & 0x0000ff00) >> 8);
		b[end + 3] = (byte) (crc & 0x000000ff);
	}

	/**
	 * frame Size array will be referenced
	 */
	public final void shareFrom(PaletteSprite other, int index) {
		// Only non-uniform sprites take sizes and coordinates from another sprite. The arrays are
		// shared, not copied.
		if (uniform) {
			return;
		}
		frameSizes = other.frameSizes;
		sourceCoords = other.sourceCoords;
		setPalette(index);
	}

	public final void drawFrame(Graphics g, int frame, int x, int y,
			int anchor, int transform) {
		// Sizes are stored as width,height pairs, with frame n at 2n and 2n+1.
		short w = frameSizes[frame << 1];
		short h = frameSizes[(frame << 1) + 1];
		if (currentImage == null) {
			// Pre-cut frames are grouped by palette. With 8 frames per palette, frame 3 of palette
			// 2 is entry 19.
			Game.drawRegion(g, frames[frame + framesPerPalette * currentPalette], 0, 0, w,
					h, x, y, anchor, transform);
		} else {
			short srcX = sourceCoords[frame << 1];
			short srcY = sourceCoords[(frame << 1) + 1];
			Game.drawRegion(g, currentImage, srcX, srcY, w, h, x, y, anchor, transform);
		}
	}

	/**
	 * Cuts the frame images of every palette.
	 */
	public final Image[] buildFrames(boolean freeOriginalImage) {
		// Needs palette data, since frames is only allocated when paletteSize > 0. setPalette
		// decodes each palette in turn, so all palettes are cached by the end.
		for (int i = 0, frameIndex = 0; i < paletteCount; i++) {
			setPalette(i);
			for (int j = 0; j < framesPerPalette; j++) {
				short x = sourceCoords[j << 1];
				short y = sourceCoords[(j << 1) + 1];
				short width = frameSizes[j << 1];
				short h = frameSizes[(j << 1) + 1];
				frames[frameIndex++] = Image.createImage(currentImage, x, y, width, h, 0);
			}
		}
		// This is an assignment, not a comparison: it records whether the source data was dropped.
		if (dataReleased = freeOriginalImage) {
			sourceCoords = null;
			paletteData = null;
			pngData = null;
			palettes = null;
			currentImage = null;
		}
		// Setting -1 makes setPalette(0) run instead of stopping at the same-index check.
		currentPalette = -1;
		setPalette(0);
		return frames;
	}

	public final int getFrameWidth(int frame) {
		return frameSizes[frame << 1];
	}

	public final int getFrameHeight(int frame) {
		return frameSizes[(frame << 1) + 1];
	}

	/**
	 * Reads a sprite from the stream.
	 */
	public final static PaletteSprite readFrom(DataInputStream dis)
			throws Exception {
		PaletteSprite sprite = new PaletteSprite();
		// Stream layout is uniform flag, frame count, sizes and coordinates if uniform, palette
		// count, palette size, then either the palettes and PNG or a plain image.
		sprite.uniform = dis.readByte() == 0;
		sprite.framesPerPalette = dis.readShort();
		if (sprite.uniform) {
			sprite.frameSizes = new short[sprite.framesPerPalette << 1];
			for (int i = 0; i < sprite.framesPerPalette; i++) {
				sprite.frameSizes[i << 1] = dis.readShort();
				sprite.frameSizes[(i << 1) + 1] = dis.readShort();
			}
			sprite.sourceCoords = new short[sprite.framesPerPalette << 1];
			for (int i = 0; i < sprite.framesPerPalette; i++) {
				sprite.sourceCoords[i << 1] = dis.readShort();
				sprite.sourceCoords[(i << 1) + 1] = dis.readShort();
			}
		}
		sprite.paletteCount = dis.readByte(); // 调色板数量
		sprite.palettes = new Image[sprite.paletteCount];
		sprite.paletteSize = dis.readShort();
		if (sprite.paletteSize > 0) {
			sprite.paletteData = new byte[sprite.paletteCount * sprite.paletteSize];
			dis.readFully(sprite.paletteData);
			sprite.pngData = new byte[dis.readInt()];
			dis.readFully(sprite.pngData);
			// frame数量
			sprite.frames = new Image[sprite.framesPerPalette * sprite.paletteCount];
			// Forces palette 0 to be decoded.
			sprite.currentPalette = -1;
			sprite.setPalette(0);
		} else {
			// Without palettes, the whole image is decoded once and no frames are cut.
			byte[] b = new byte[dis.readInt()];
			dis.readFully(b);
			sprite.currentImage = Image.createImage(b, 0, b.length);
		}
		return sprite;
	}

	/**
	 * Releases all sprite data.
	 */
	public final void release() {
		frameSizes = null;
		sourceCoords = null;
		paletteData = null;
		pngData = null;
		palettes = null;
		frames = null;
		paletteData = null;
		pngData = null;
		currentImage = null;
		frames = null;
	}
}
