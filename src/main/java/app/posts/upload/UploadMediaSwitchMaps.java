/*
 * Two lookup tables map upload media kinds to labels by ordinal, one over UploadMediaFileTypeDto
 * and one over UploadMediaFileType. Each is filled once when the class loads.
 */
package app.posts.upload;

import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFileType;
import uk.co.valroro.disciple.core.service.posts.dto.UploadMediaFileTypeDto;

public final class UploadMediaSwitchMaps {
    /**
     * IMAGE, VIDEO and GIF are numbered 1 to 3 here; any other constant reads 0.
     */
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$service$posts$dto$UploadMediaFileTypeDto = new int[UploadMediaFileTypeDto.values().length];
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$UploadMediaFileType;

    static {
        $SwitchMap$uk$co$valroro$disciple$core$service$posts$dto$UploadMediaFileTypeDto[UploadMediaFileTypeDto.IMAGE.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$service$posts$dto$UploadMediaFileTypeDto[UploadMediaFileTypeDto.VIDEO.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$service$posts$dto$UploadMediaFileTypeDto[UploadMediaFileTypeDto.GIF.ordinal()] = 3;
        // This enum is numbered in its own order and also labels LIVESTREAM. As a result, GIF is 3
        // in the first table but 1 here, so labels from the two tables cannot be compared.
        $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$UploadMediaFileType = new int[UploadMediaFileType.values().length];
        $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$UploadMediaFileType[UploadMediaFileType.GIF.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$UploadMediaFileType[UploadMediaFileType.LIVESTREAM.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$UploadMediaFileType[UploadMediaFileType.IMAGE.ordinal()] = 3;
        $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$UploadMediaFileType[UploadMediaFileType.VIDEO.ordinal()] = 4;
    }
}
