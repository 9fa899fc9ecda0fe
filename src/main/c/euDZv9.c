#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <ft2build.h>
#include FT_FREETYPE_H
#include FT_INCREMENTAL_H

/*
 * euDZv9: FTUtil 的本地实现。
 * 字形数据是一个 TrueType glyf 记录，通过 FreeType 的 incremental 接口交给 .ttf 的 face 去画，
 * 结果是每像素一个字节的点阵（非 0 为笔画）。
 */

#define DEF_DPI 160

/* 当前要画的 glyf 记录 */
struct FT_IncrementalRec_ {
    const FT_Byte *data;
    FT_ULong len;
};

static struct FT_IncrementalRec_ curGlyph;

static FT_Error getGlyphData(FT_Incremental inc, FT_UInt index, FT_Data *adata)
{
    adata->pointer = inc->data;
    adata->length = (FT_Int)inc->len;
    return 0;
}

static void freeGlyphData(FT_Incremental inc, FT_Data *data)
{
}

static const FT_Incremental_FuncsRec incFuncs = { getGlyphData, freeGlyphData, NULL };
static const FT_Incremental_InterfaceRec incIface = { &incFuncs, &curGlyph };

static FT_Library lib = NULL;
static FT_Face n2Face = NULL;   /* initLibFace 打开的 face */
static int n2Index = 1;

static FT_Face openFace(JNIEnv *env, jstring path)
{
    FT_Face face = NULL;
    FT_Parameter param;
    FT_Open_Args args;
    const char *p;

    if (lib == NULL && FT_Init_FreeType(&lib) != 0)
        return NULL;
    p = (*env)->GetStringUTFChars(env, path, NULL);
    param.tag = FT_PARAM_TAG_INCREMENTAL;
    param.data = (FT_Pointer)&incIface;
    memset(&args, 0, sizeof(args));
    args.flags = FT_OPEN_PATHNAME | FT_OPEN_PARAMS;
    args.pathname = (char *)p;
    args.num_params = 1;
    args.params = &param;
    if (FT_Open_Face(lib, &args, 0, &face) != 0)
        face = NULL;
    (*env)->ReleaseStringUTFChars(env, path, p);
    return face;
}

/* 画 data 的前 len 个字节，成功时 bitmap 留在 face->glyph */
static int loadGlyph(JNIEnv *env, FT_Face face, jbyteArray data, jint len, int index)
{
    jbyte *buf;
    int err;

    if (face == NULL || data == NULL)
        return -1;
    if (len > (*env)->GetArrayLength(env, data) || len < 0)
        len = (*env)->GetArrayLength(env, data);
    buf = malloc(len + 1);
    (*env)->GetByteArrayRegion(env, data, 0, len, buf);
    curGlyph.data = (const FT_Byte *)buf;
    curGlyph.len = len;
    err = FT_Load_Glyph(face, index, FT_LOAD_RENDER | FT_LOAD_NO_HINTING);
    curGlyph.data = NULL;
    curGlyph.len = 0;
    free(buf);
    if (err == 0 && (face->glyph->bitmap.width == 0 || face->glyph->bitmap.rows == 0))
        err = -1;
    return err;
}

/* 把点阵拷成 width*rows 字节 */
static jbyteArray bitmapBytes(JNIEnv *env, FT_Face face, int err)
{
    FT_Bitmap *b;
    jbyteArray arr;
    unsigned int i;

    if (err != 0)
        return (*env)->NewByteArray(env, 0);
    b = &face->glyph->bitmap;
    arr = (*env)->NewByteArray(env, b->width * b->rows);
    for (i = 0; i < b->rows; i++)
        (*env)->SetByteArrayRegion(env, arr, i * b->width, b->width,
                                   (const jbyte *)(b->buffer + i * b->pitch));
    return arr;
}

/* 失败时 pitch 为 -1 */
static jobject newJBitMap(JNIEnv *env, FT_Face face, int err)
{
    jclass cls = (*env)->FindClass(env, "c/e/ftutil/JBitMap");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([BIII)V");
    jbyteArray arr = bitmapBytes(env, face, err);

    if (err != 0)
        return (*env)->NewObject(env, cls, init, arr, 0, 0, -1);
    return (*env)->NewObject(env, cls, init, arr, (jint)face->glyph->bitmap.width,
                             (jint)face->glyph->bitmap.rows, (jint)face->glyph->bitmap.width);
}

/* 打开 path，按 size(点)、dpi、框 boxW x boxH(160 为原样) 画一次 */
static int drawOnce(JNIEnv *env, FT_Face *aface, jstring path, jbyteArray data, jint len,
                    jint size, jint dpi, jint boxW, jint boxH)
{
    FT_Face face = openFace(env, path);

    *aface = face;
    if (face == NULL)
        return -1;
    if (size <= 0 || boxW <= 0 || boxH <= 0 ||
        FT_Set_Char_Size(face, (FT_F26Dot6)size * 64 * boxW / 160,
                         (FT_F26Dot6)size * 64 * boxH / 160, dpi, dpi) != 0)
        return -1;
    return loadGlyph(env, face, data, len, 1);
}

JNIEXPORT jint JNICALL Java_c_e_ftutil_FTUtil_initLibFace(JNIEnv *env, jobject thiz, jstring ftName,
        jint ftNum, jint gFfaceHeight, jint gFfaceWidth, jint flag)
{
    if (n2Face != NULL)
        FT_Done_Face(n2Face);
    n2Face = openFace(env, ftName);
    n2Index = 1;
    return n2Face == NULL ? -1 : 0;
}

/* charWidth 是字号(点)，resolutionX/Y 是 dpi；charHeight 调用方传的是 dpi，不用 */
JNIEXPORT jint JNICALL Java_c_e_ftutil_FTUtil_setInitCharSize(JNIEnv *env, jobject thiz,
        jint charWidth, jint charHeight, jint resolutionX, jint resolutionY)
{
    if (n2Face == NULL || charWidth <= 0)
        return -1;
    return FT_Set_Char_Size(n2Face, charWidth * 64, 0, resolutionX, resolutionY);
}

JNIEXPORT void JNICALL Java_c_e_ftutil_FTUtil_setInitAndShowChar(JNIEnv *env, jobject thiz, jint glyphIndex)
{
    n2Index = glyphIndex;
}

JNIEXPORT jbyteArray JNICALL Java_c_e_ftutil_FTUtil_getGlyphBitmap(JNIEnv *env, jobject thiz,
        jstring ftName, jint ftNum, jbyteArray gbkcode, jint gFfacePixelHeight,
        jint gFfacePixelWidth, jshort flag)
{
    FT_Face face;
    int err = drawOnce(env, &face, ftName, gbkcode, gFfacePixelHeight, gFfacePixelWidth,
                       DEF_DPI, 160, 160);
    jbyteArray arr = bitmapBytes(env, face, err);

    if (face != NULL)
        FT_Done_Face(face);
    return arr;
}

/* 调用方传 (路径, 字体号, 数据, 数据长度, 字号, 字符码) */
JNIEXPORT jobject JNICALL Java_c_e_ftutil_FTUtil_getGlyphBitmap2JBM(JNIEnv *env, jobject thiz,
        jstring ftName, jint ftNum, jbyteArray gbkcode, jint gFfacePixelHeight,
        jint gFfacePixelWidth, jshort flag)
{
    FT_Face face;
    int err = drawOnce(env, &face, ftName, gbkcode, gFfacePixelHeight, gFfacePixelWidth,
                       DEF_DPI, 160, 160);
    jobject jbm = newJBitMap(env, face, err);

    if (face != NULL)
        FT_Done_Face(face);
    return jbm;
}

/* 数据在 kang，fontnum 是字号，format 是 dpi，ftsize x ftnum2 是框(160 为原样) */
JNIEXPORT jobject JNICALL Java_c_e_ftutil_FTUtil_getGlyphBitmap2JBMN3(JNIEnv *env, jobject thiz,
        jstring ftName, jint ftNum, jbyteArray gbkcode, jint gbkcode_len, jbyteArray kang,
        jint kang_len, jint fontnum, jint format, jint ftsize, jint ftnum2, jshort flag)
{
    FT_Face face;
    int err = drawOnce(env, &face, ftName, kang, kang_len, fontnum, format, ftsize, ftnum2);
    jobject jbm = newJBitMap(env, face, err);

    if (face != NULL)
        FT_Done_Face(face);
    return jbm;
}

JNIEXPORT jint JNICALL Java_c_e_ftutil_FTUtil_closeLibFace(JNIEnv *env, jobject thiz)
{
    if (n2Face != NULL)
        FT_Done_Face(n2Face);
    n2Face = NULL;
    return 0;
}

JNIEXPORT void JNICALL Java_c_e_ftutil_FTUtil_setInitAndShowCharN2(JNIEnv *env, jobject thiz,
        jbyteArray kang, jint f)
{
    loadGlyph(env, n2Face, kang, f, n2Index);
}

/* 用 initLibFace 打开、setInitCharSize 设好字号的 face 画 */
JNIEXPORT jobject JNICALL Java_c_e_ftutil_FTUtil_getGlyphBitmapN2(JNIEnv *env, jobject thiz,
        jbyteArray inKangXi, jint f, jshort flag)
{
    return newJBitMap(env, n2Face, loadGlyph(env, n2Face, inKangXi, f, n2Index));
}
