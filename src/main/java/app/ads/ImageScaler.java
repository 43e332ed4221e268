package app.ads;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageScaler { // 图片缩放器类
    // 关键知识点1：位图缩放的核心是Matrix矩阵变换，通过计算宽高比例系数来实现图像拉伸/压缩
    // 关键知识点2：Bitmap.createBitmap()方法可以根据变换矩阵生成新的位图对象
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // 获取原始位图的宽度和高度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 创建变换矩阵对象，用于存储缩放系数
        Matrix matrix = new Matrix();
        // 计算宽度缩放系数 = 目标宽度/原始宽度
        float scaleWidth = ((float) newWidth) / width;
        // 计算高度缩放系数 = 目标高度/原始高度
        float scaleHeight = ((float) newHeight) / height;
        // 设置矩阵的缩放参数（postScale是后乘矩阵，即在原有变换基础上追加）
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建新位图：根据原始位图、矩阵变换和指定区域生成
        // 参数解析：
        // bitmap - 原始位图
        // 0,0 - 裁剪区域的起点坐标
        // width,height - 裁剪区域的尺寸
        // matrix - 应用到位图上的变换矩阵
        // true - 启用过滤，缩放更平滑
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // 读取缩放后的宽高（结果未使用）
        int scaledWidth = scaledBitmap.getWidth();
        int scaledHeight = scaledBitmap.getHeight();
        // 返回缩放后的新位图对象
        return scaledBitmap;
    }
}
