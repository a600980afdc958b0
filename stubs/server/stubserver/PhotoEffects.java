// Stand-in for the app's photo-effect service: decodes the uploaded Base64 JPEG, applies a real
// per-type image transform and returns a Base64 JPEG; type 23 returns scores computed from the pixels.
package stubserver;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

final class PhotoEffects {

    private static final int MAX_SIDE = 1600;

    private PhotoEffects() {
    }

    /** Returns a Base64 JPEG string, or for type 23 a score map. */
    static Object apply(int type, String image, String image2, String cartoonType, int age) throws IOException {
        Img src = decode(image);
        switch (type) {
            case 23:
                return scores(src);
            case 1:
            case 12:
                return encode(cartoon(src, cartoonType));
            case 3:
                return encode(beautify(src));
            case 4:
                return encode(ageShift(src, age));
            case 6:
                return encode(cutout(src));
            case 7:
                if (image2 == null || image2.isEmpty()) throw new IllegalArgumentException("人像融合需要两张图片");
                return encode(fuse(src, decode(image2)));
            default:
                return encode(gray(src));
        }
    }

    // ------------------------------------------------------------------ image holder / codec

    static final class Img {
        final int w, h;
        final int[] p; // 0xRRGGBB

        Img(int w, int h) {
            this.w = w;
            this.h = h;
            this.p = new int[w * h];
        }

        Img copy() {
            Img c = new Img(w, h);
            System.arraycopy(p, 0, c.p, 0, p.length);
            return c;
        }
    }

    static Img decode(String b64) throws IOException {
        String s = b64.trim();
        int comma = s.indexOf(',');
        if (s.startsWith("data:") && comma > 0) s = s.substring(comma + 1);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("图片不是有效的Base64数据");
        }
        BufferedImage bi = ImageIO.read(new ByteArrayInputStream(bytes));
        if (bi == null) throw new IllegalArgumentException("无法识别的图片格式");
        int w = bi.getWidth(), h = bi.getHeight();
        double scale = Math.min(1.0, (double) MAX_SIDE / Math.max(w, h));
        int nw = Math.max(1, (int) Math.round(w * scale)), nh = Math.max(1, (int) Math.round(h * scale));
        BufferedImage rgb = new BufferedImage(nw, nh, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(bi, 0, 0, nw, nh, java.awt.Color.WHITE, null);
        g.dispose();
        Img img = new Img(nw, nh);
        rgb.getRGB(0, 0, nw, nh, img.p, 0, nw);
        for (int i = 0; i < img.p.length; i++) img.p[i] &= 0xffffff;
        return img;
    }

    static String encode(Img img) throws IOException {
        BufferedImage bi = new BufferedImage(img.w, img.h, BufferedImage.TYPE_INT_RGB);
        bi.setRGB(0, 0, img.w, img.h, img.p, 0, img.w);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (MemoryCacheImageOutputStream ios = new MemoryCacheImageOutputStream(out)) {
            writer.setOutput(ios);
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(0.9f);
            writer.write(null, new IIOImage(bi, null, null), param);
        } finally {
            writer.dispose();
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ------------------------------------------------------------------ pixel helpers

    static int r(int c) { return (c >> 16) & 0xff; }
    static int g(int c) { return (c >> 8) & 0xff; }
    static int b(int c) { return c & 0xff; }

    static int clamp(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) Math.round(v);
    }

    static int rgb(double r, double g, double b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    static double luma(int c) {
        return 0.299 * r(c) + 0.587 * g(c) + 0.114 * b(c);
    }

    /** Separable box blur, radius rad. */
    static Img blur(Img s, int rad) {
        Img t = new Img(s.w, s.h), o = new Img(s.w, s.h);
        for (int y = 0; y < s.h; y++) {
            for (int x = 0; x < s.w; x++) {
                int sr = 0, sg = 0, sb = 0, n = 0;
                for (int k = -rad; k <= rad; k++) {
                    int xx = Math.min(s.w - 1, Math.max(0, x + k));
                    int c = s.p[y * s.w + xx];
                    sr += r(c); sg += g(c); sb += b(c); n++;
                }
                t.p[y * s.w + x] = rgb((double) sr / n, (double) sg / n, (double) sb / n);
            }
        }
        for (int y = 0; y < s.h; y++) {
            for (int x = 0; x < s.w; x++) {
                int sr = 0, sg = 0, sb = 0, n = 0;
                for (int k = -rad; k <= rad; k++) {
                    int yy = Math.min(s.h - 1, Math.max(0, y + k));
                    int c = t.p[yy * s.w + x];
                    sr += r(c); sg += g(c); sb += b(c); n++;
                }
                o.p[y * s.w + x] = rgb((double) sr / n, (double) sg / n, (double) sb / n);
            }
        }
        return o;
    }

    /** Sobel gradient magnitude of the luminance. */
    static double[] edges(Img s) {
        double[] l = new double[s.p.length];
        for (int i = 0; i < l.length; i++) l[i] = luma(s.p[i]);
        double[] e = new double[l.length];
        for (int y = 1; y < s.h - 1; y++) {
            for (int x = 1; x < s.w - 1; x++) {
                int i = y * s.w + x;
                double gx = -l[i - s.w - 1] - 2 * l[i - 1] - l[i + s.w - 1] + l[i - s.w + 1] + 2 * l[i + 1] + l[i + s.w + 1];
                double gy = -l[i - s.w - 1] - 2 * l[i - s.w] - l[i - s.w + 1] + l[i + s.w - 1] + 2 * l[i + s.w] + l[i + s.w + 1];
                e[i] = Math.sqrt(gx * gx + gy * gy);
            }
        }
        return e;
    }

    static int saturate(int c, double f) {
        double l = luma(c);
        return rgb(l + (r(c) - l) * f, l + (g(c) - l) * f, l + (b(c) - l) * f);
    }

    static boolean skin(int c) {
        double y = luma(c);
        double cb = 128 - 0.168736 * r(c) - 0.331264 * g(c) + 0.5 * b(c);
        double cr = 128 + 0.5 * r(c) - 0.418688 * g(c) - 0.081312 * b(c);
        return y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    // ------------------------------------------------------------------ effects

    static Img gray(Img s) {
        Img o = new Img(s.w, s.h);
        for (int i = 0; i < s.p.length; i++) {
            double l = luma(s.p[i]);
            o.p[i] = rgb(l, l, l);
        }
        return o;
    }

    /** Smooth, posterize, then draw dark outlines; the style picks levels, tint and line weight. */
    static Img cartoon(Img s, String style) {
        int levels = 5;
        double edgeT = 90, sat = 1.3, tr = 1, tg = 1, tb = 1, bright = 0;
        switch (style == null ? "" : style) {
            case "jpcartoon_head": levels = 5; sat = 1.2; bright = 18; edgeT = 80; tr = 1.04; tb = 1.02; break;
            case "jpcartoon": levels = 6; sat = 1.35; tb = 1.08; tg = 1.02; edgeT = 85; break;
            case "hkcartoon": levels = 4; sat = 1.5; tr = 1.1; tb = 0.9; edgeT = 60; break;
            case "classic_cartoon": levels = 4; sat = 1.6; edgeT = 70; break;
            case "tccartoon": levels = 8; sat = 1.15; bright = 10; edgeT = 140; tr = 1.05; tg = 1.03; break;
            case "jzcartoon": levels = 5; sat = 1.25; bright = 8; edgeT = 75; break;
            default: break;
        }
        Img sm = blur(blur(s, 2), 1);
        double[] e = edges(sm);
        double step = 255.0 / (levels - 1);
        Img o = new Img(s.w, s.h);
        for (int i = 0; i < s.p.length; i++) {
            int c = saturate(sm.p[i], sat);
            double rr = Math.round((r(c) * tr + bright) / step) * step;
            double gg = Math.round((g(c) * tg + bright) / step) * step;
            double bb = Math.round((b(c) * tb + bright) / step) * step;
            if (e[i] > edgeT) {
                rr *= 0.15; gg *= 0.15; bb *= 0.15;
            }
            o.p[i] = rgb(rr, gg, bb);
        }
        return o;
    }

    /** Smooths skin-tone areas, brightens and warms slightly. */
    static Img beautify(Img s) {
        Img sm = blur(s, 3);
        Img o = new Img(s.w, s.h);
        for (int i = 0; i < s.p.length; i++) {
            int c = s.p[i];
            double a = skin(c) ? 0.75 : 0.15;
            int m = sm.p[i];
            double rr = r(c) * (1 - a) + r(m) * a, gg = g(c) * (1 - a) + g(m) * a, bb = b(c) * (1 - a) + b(m) * a;
            o.p[i] = rgb(rr * 1.06 + 10, gg * 1.04 + 9, bb * 1.02 + 8);
        }
        return o;
    }

    /** Younger targets: smoother, brighter, richer colour; older: desaturated, sepia, sharper lines. */
    static Img ageShift(Img s, int age) {
        if (age >= 0 && age < 25) {
            Img o = beautify(s);
            for (int i = 0; i < o.p.length; i++) o.p[i] = saturate(o.p[i], 1.2);
            return o;
        }
        double strength = age < 0 ? 0.6 : Math.min(1.0, (age - 25) / 50.0 + 0.3);
        Img sharp = unsharp(s, 1.2 * strength);
        Img o = new Img(s.w, s.h);
        for (int i = 0; i < s.p.length; i++) {
            int c = saturate(sharp.p[i], 1 - 0.6 * strength);
            double l = luma(c);
            double sr = l * 1.07 + 12, sg = l * 0.95 + 6, sb = l * 0.78;
            o.p[i] = rgb(r(c) * (1 - strength * 0.5) + sr * strength * 0.5,
                    g(c) * (1 - strength * 0.5) + sg * strength * 0.5,
                    b(c) * (1 - strength * 0.5) + sb * strength * 0.5);
        }
        return o;
    }

    static Img unsharp(Img s, double amount) {
        Img bl = blur(s, 2);
        Img o = new Img(s.w, s.h);
        for (int i = 0; i < s.p.length; i++) {
            int c = s.p[i], m = bl.p[i];
            o.p[i] = rgb(r(c) + (r(c) - r(m)) * amount, g(c) + (g(c) - g(m)) * amount, b(c) + (b(c) - b(m)) * amount);
        }
        return o;
    }

    /** Background removal: flood fill from the border over pixels close to the border colour -> white. */
    static Img cutout(Img s) {
        long sr = 0, sg = 0, sb = 0;
        int n = 0;
        for (int x = 0; x < s.w; x++) {
            for (int y : new int[]{0, s.h - 1}) {
                int c = s.p[y * s.w + x]; sr += r(c); sg += g(c); sb += b(c); n++;
            }
        }
        for (int y = 0; y < s.h; y++) {
            for (int x : new int[]{0, s.w - 1}) {
                int c = s.p[y * s.w + x]; sr += r(c); sg += g(c); sb += b(c); n++;
            }
        }
        double br = (double) sr / n, bgc = (double) sg / n, bb = (double) sb / n;
        // threshold from the border's own spread
        double var = 0;
        for (int x = 0; x < s.w; x++) {
            int c = s.p[x];
            var += Math.pow(r(c) - br, 2) + Math.pow(g(c) - bgc, 2) + Math.pow(b(c) - bb, 2);
        }
        double thr = Math.max(40, Math.min(110, 2.2 * Math.sqrt(var / s.w)));
        boolean[] bg = new boolean[s.p.length];
        int[] stack = new int[s.p.length];
        int sp = 0;
        for (int x = 0; x < s.w; x++) { stack[sp++] = x; stack[sp++] = (s.h - 1) * s.w + x; }
        for (int y = 0; y < s.h; y++) { stack[sp++] = y * s.w; stack[sp++] = y * s.w + s.w - 1; }
        while (sp > 0) {
            int i = stack[--sp];
            if (bg[i]) continue;
            int c = s.p[i];
            double d = Math.sqrt(Math.pow(r(c) - br, 2) + Math.pow(g(c) - bgc, 2) + Math.pow(b(c) - bb, 2));
            if (d > thr) continue;
            bg[i] = true;
            int x = i % s.w, y = i / s.w;
            if (x > 0 && !bg[i - 1]) stack[sp++] = i - 1;
            if (x < s.w - 1 && !bg[i + 1]) stack[sp++] = i + 1;
            if (y > 0 && !bg[i - s.w]) stack[sp++] = i - s.w;
            if (y < s.h - 1 && !bg[i + s.w]) stack[sp++] = i + s.w;
            if (sp > stack.length - 4) break;
        }
        Img o = s.copy();
        for (int i = 0; i < o.p.length; i++) if (bg[i]) o.p[i] = 0xffffff;
        return o;
    }

    /** Blends the second portrait into the first (scaled to its size), centre-weighted. */
    static Img fuse(Img a, Img b2) {
        Img o = new Img(a.w, a.h);
        double cx = a.w / 2.0, cy = a.h / 2.0, maxD = Math.hypot(cx, cy);
        for (int y = 0; y < a.h; y++) {
            for (int x = 0; x < a.w; x++) {
                int sx = Math.min(b2.w - 1, x * b2.w / a.w), sy = Math.min(b2.h - 1, y * b2.h / a.h);
                int c1 = a.p[y * a.w + x], c2 = b2.p[sy * b2.w + sx];
                double t = 0.6 - 0.3 * (Math.hypot(x - cx, y - cy) / maxD);
                o.p[y * a.w + x] = rgb(r(c1) * (1 - t) + r(c2) * t, g(c1) * (1 - t) + g(c2) * t, b(c1) * (1 - t) + b(c2) * t);
            }
        }
        return o;
    }

    /** Scores 0-100 computed from the pixels. */
    static Map<String, Object> scores(Img s) {
        int n = s.p.length;
        double sum = 0, sum2 = 0;
        double[] l = new double[n];
        for (int i = 0; i < n; i++) {
            l[i] = luma(s.p[i]);
            sum += l[i];
            sum2 += l[i] * l[i];
        }
        double mean = sum / n;
        double std = Math.sqrt(Math.max(0, sum2 / n - mean * mean));
        // detail: variance of the Laplacian
        double ls = 0, ls2 = 0;
        int m = 0;
        for (int y = 1; y < s.h - 1; y++) {
            for (int x = 1; x < s.w - 1; x++) {
                int i = y * s.w + x;
                double v = l[i - 1] + l[i + 1] + l[i - s.w] + l[i + s.w] - 4 * l[i];
                ls += v;
                ls2 += v * v;
                m++;
            }
        }
        double lapVar = m == 0 ? 0 : ls2 / m - Math.pow(ls / m, 2);
        double detail = 100 * (1 - Math.exp(-lapVar / 300.0));
        // colourfulness (Hasler & Suesstrunk)
        double rgS = 0, rgS2 = 0, ybS = 0, ybS2 = 0;
        for (int c : s.p) {
            double rg = r(c) - g(c), yb = 0.5 * (r(c) + g(c)) - b(c);
            rgS += rg; rgS2 += rg * rg; ybS += yb; ybS2 += yb * yb;
        }
        double rgM = rgS / n, ybM = ybS / n;
        double colorful = Math.sqrt(Math.max(0, rgS2 / n - rgM * rgM) + Math.max(0, ybS2 / n - ybM * ybM))
                + 0.3 * Math.hypot(rgM, ybM);
        double luma = 100 - Math.abs(mean - 128) / 128 * 100;
        double aesthetics = 0.4 * Math.min(100, colorful * 1.3) + 0.35 * Math.min(100, std / 64 * 100) + 0.25 * luma;
        // face: share of skin-tone pixels in the central region
        int skinN = 0, cN = 0;
        for (int y = s.h / 5; y < s.h * 4 / 5; y++) {
            for (int x = s.w / 5; x < s.w * 4 / 5; x++) {
                cN++;
                if (skin(s.p[y * s.w + x])) skinN++;
            }
        }
        double face = cN == 0 ? 0 : Math.min(100, 250.0 * skinN / cN);
        return Json.map(
                "score_detail", round2(detail),
                "score_aesthetics_v2", round2(aesthetics),
                "score_luma", round2(luma),
                "score_face", round2(face));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
