/*
 * Maps each selectable transition to one transformer instance created with the enum. Every
 * getTransformer call for a constant returns that same object, along with any ViewResetter set on
 * it. NONE_EFFECT and RIGHT_TO_LEFT hold separate RightToLeftTransformer instances.
 */
package com.lanrivio.window.image.transform;

public enum TransformType {
    NONE_EFFECT(new RightToLeftTransformer()), // 无切换效果
    LEFT_TO_RIGHT(new LeftToRightTransformer()),
    RIGHT_TO_LEFT(new RightToLeftTransformer()),

    BOTTOM_TO_TOP(new BottomToTopTransformer()),
    TOP_TO_BOTTOM(new TopToBottomTransformer()),

    FADE_OUT_TRANSFORM(new FadeOutTransformer()),

    MIDDLE_EXIT(new MiddleExitTransformer()),
    MIDDLE_ENTER(new MiddleEnterTransformer()),

    BOTTOM_RIGHT_TRANSFORM(new BottomRightTransformer()),
    TOP_LEFT_TRANSFORM(new TopLeftTransformer()),

    FLIP_VERTICAL(new FlipVerticalTransformer()),
    FLIP_HORIZONTAL(new FlipHorizontalTransformer());

    private BaseTransformer transformer;

    TransformType(BaseTransformer transformer) {
        this.transformer = transformer;
    }

    public BaseTransformer getTransformer() {
        return transformer;
    }

}
