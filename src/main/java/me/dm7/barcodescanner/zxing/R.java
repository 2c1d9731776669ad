package me.dm7.barcodescanner.zxing;

public final class R {
    private R() {
    }

    // Decodes a string by XOR-ing its characters, walking from the end with alternating keys.
    public static String decode(String str) {
        int length = str.length();
        char[] chars = new char[length];
        int index = length + -1;
        while (index >= 0) {
            char charAt = str.charAt(index);
            int next = index + -1;
            chars[index] = (char) (charAt ^ 0x76);
            if (next < 0) {
                break;
            }
            index = next + -1;
            chars[next] = (char) (str.charAt(next) ^ 0x37);
        }
        return new String(chars);
    }

    public static final class attr {
        public static final int borderAlpha = 2130968642;
        public static final int borderColor = 2130968643;
        public static final int borderLength = 2130968644;
        public static final int borderWidth = 2130968645;
        public static final int cornerRadius = 2130968752;
        public static final int finderOffset = 2130968800;
        public static final int laserColor = 2130968861;
        public static final int laserEnabled = 2130968862;
        public static final int maskColor = 2130968959;
        public static final int roundedCorner = 2130969002;
        public static final int shouldScaleToFill = 2130969015;
        public static final int squaredFinder = 2130969032;

        private attr() {
        }
    }

    public static final class color {
        public static final int viewfinder_border = 2131099856;
        public static final int viewfinder_laser = 2131099857;
        public static final int viewfinder_mask = 2131099858;

        private color() {
        }
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131361809;
        public static final int viewfinder_border_width = 2131361810;

        private integer() {
        }
    }

    public static final class styleable {
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;
        public static final int[] BarcodeScannerView = {2130968642, 2130968643, 2130968644, 2130968645, 2130968752, 2130968800, 2130968861, 2130968862, 2130968959, 2130969002, 2130969015, 2130969032};

        private styleable() {
        }
    }
}
