package util;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Arrays are indexed [x][y], with x running over width and y over height.
 */
public class PerlinNoise {
    private BufferedImage img;
    private float[][] seed;
    private float[][] noise;
    private int width;
    private int height;
    private int interations;

    public PerlinNoise(int width, int height, int interations) {
        setWidth(width);
        setHeight(height);
        setInterations(interations);

        // generateSeed already calls makePerlinNoise, so the constructor ends with a rendered
        // image.
        generateSeed();
        generateImage();
    }

    /**
     * Generates a random seed
     */
    public void generateSeed() {
        seed = new float[width][height];
        for (int x = 0; x < seed.length; x++) {
            for (int y = 0; y < seed[0].length; y++) {
                seed[x][y] = (float) Math.random();
            }
        }

        makePerlinNoise();
    }

    /**
     * Will generate the Perlin Noise. <br>
     * <br>
     * NOTE: This will not show the Perlin Noise, because the image hasn't been
     * updated yet.<br>
     * To do that, call {@link #generateImage()} (after this function)
     * 
     * @see #generateSeed()
     * @see #generateImage()
     */
    public void makePerlinNoise() {
        noise = new float[width][height];

        float[][] tempNoise = new float[width][height];
        // The first pass interpolates seed along x for each row. The second pass interpolates
        // tempNoise along y.
        for (int y = 0; y < tempNoise[0].length; y++) {
            float scale = 1;

            // Pitch and weight halve on each iteration. Width 8 with 3 iterations gives pitches 8,
            // 4, 2 and weights 1, 0.5, 0.25. Width 3 gives 3, then 1, then stops at 0.
            int pitch = seed.length;

            for (int i = 0; i < interations; i++) {
                if (pitch == 0) {
                    break;
                }

                int start = 0;
                int end = pitch;

                for (int x = 0; x < tempNoise.length; x++) {
                    // if we have reached the end of the linear
                    if (x == end) {
                        start += pitch;
                        end += pitch;
                    }
                    // end can equal the width, so the modulo wraps to index 0. With width 8 and
                    // pitch 8, x=0..7 blends seed[0] with seed[0].
                    tempNoise[x][y] += linear(start, seed[start][y], end, seed[end % seed.length][y], x) * scale;
                }
                pitch = pitch / 2;
                scale = scale / 2;
            }
        }

        for (int x = 0; x < noise.length; x++) {
            float scale = 1;

            int pitch = seed[0].length;
            for (int i = 0; i < interations; i++) {
                if (pitch == 0) {
                    break;
                }

                int start = 0;
                int end = pitch;

                for (int y = 0; y < noise[0].length; y++) {
                    // if we have reached the end of the linear
                    if (y == end) {
                        start += pitch;
                        end += pitch;
                    }
                    // The same wrap applies along y, using the height.
                    noise[x][y] += linear(start, tempNoise[x][start], end, tempNoise[x][end % seed[0].length], y)
                            * scale;
                }
                pitch = pitch / 2;
                scale = scale / 2;
            }
        }
    }

    /**
     * Find y with a linear function
     * 
     * @param p1x      the kwown x
     * @param p1y      the known y
     * @param p2x      the other x
     * @param p2y      the other y
     * @param position the point/pixel that we want to know the gray scale of
     * @return the y value on the linear function
     */
    private float linear(float p1x, float p1y, float p2x, float p2y, float position) {
        // makePerlinNoise always passes end = start + pitch with pitch >= 1, so there this branch
        // never triggers.
        if (p1x == p2x) {
            return p1y;
        }

        // linear function: y = kx + b
        // k: y2-y1 / x2-x1
        float k = (p2y - p1y) / (p2x - p1x);
        // y1 = k*x1 + b
        // y1 - k*x1 = b
        float b = p1y - k * p1x;

        return k * position + b;
    }

    /**
     * Normalise an array to fit within bounds of 0-1
     * 
     * @param arr the array to normalise
     * @return the new array
     */
    private float[][] normalise(float[][] arr) {
        // All values are non-negative sums of positive weights times seeds in [0, 1). If all are
        // 0, the division gives NaN.
        float maxVal = 0;
        for (int x = 0; x < arr.length; x++) {
            for (int y = 0; y < arr[0].length; y++) {
                if (arr[x][y] > maxVal) {
                    maxVal = arr[x][y];
                }
            }
        }

        float[][] n = new float[arr.length][arr[0].length];
        for (int x = 0; x < n.length; x++) {
            for (int y = 0; y < n[0].length; y++) {
                n[x][y] = arr[x][y] / maxVal;
            }
        }

        return n;
    }

    public void generateImage() {
        img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        // One iteration only interpolates seeds, which stays below 1. More iterations sum weights
        // up to nearly 2, so values are divided by the maximum.
        if (interations > 1) {
            noise = normalise(noise);
        }

        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                // Inverted, so higher noise draws darker. Color's float constructor needs values
                // in 0..1.
                float grayScale = 1 - noise[x][y];
                img.setRGB(x, y, new Color(grayScale, grayScale, grayScale).getRGB());
            }
        }
    }

    public BufferedImage getImage() {
        return img;
    }

    /**
     * The setters don't regenerate anything. After changing size, call generateSeed before
     * generateImage, or the noise array no longer matches the image size.
     */
    public void setWidth(int width) {
        if (width < 1) {
            throw new IllegalArgumentException("Width must be bigger than 0. Got: " + width);
        }
        this.width = width;
    }

    public void setHeight(int height) {
        if (height < 1) {
            throw new IllegalArgumentException("Height must be bigger than 0. Got: " + height);
        }
        this.height = height;
    }

    public void setInterations(int interations) {
        if (interations < 1) {
            throw new IllegalArgumentException("Interations must be bigger than 0. Got: " + interations);
        }
        this.interations = interations;
    }
}
