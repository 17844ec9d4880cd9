/*
 * Holds four ordinal-indexed lookup tables, three over MessageMethodsDto and one over ChannelDto,
 * filled once in the static initializer when the class loads. Each table numbers its own subset of
 * constants, so the same constant can carry different labels depending on the table. Constants
 * left out of a table read as 0.
 */
package app.livestream.listener;

import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto;
import uk.co.valroro.disciple.core.service.messaging.dto.MessageMethodsDto;

public final class MessageMethodSwitchMaps {
    /**
     * Every array is sized from values().length at load, so each constant has a slot even when it
     * is unlabeled.
     */
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto = new int[MessageMethodsDto.values().length];
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$;
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$$;
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto;

    static {
        // This first table covers only the stream lifecycle control methods.
        // CONTROL_STREAM_VIEWERS, CONTROL_CONNECTED and CONTROL_DISCONNECTED stay 0 here.
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto[MessageMethodsDto.CONTROL_BEGIN_STREAM.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto[MessageMethodsDto.CONTROL_STREAMING.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto[MessageMethodsDto.CONTROL_PREPARING_STREAM.ordinal()] = 3;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto[MessageMethodsDto.CONTROL_RESTARTEDSTREAMING.ordinal()] = 4;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto[MessageMethodsDto.CONTROL_END_STREAM.ordinal()] = 5;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto[MessageMethodsDto.CONTROL_FINISHED_STREAM.ordinal()] = 6;
        // The second table covers a wider control set in a different order. CONTROL_STREAMING is 2
        // in the first table but 1 here, and CONTROL_BEGIN_STREAM is absent, so it reads 0.
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$ = new int[MessageMethodsDto.values().length];
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$[MessageMethodsDto.CONTROL_STREAMING.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$[MessageMethodsDto.CONTROL_END_STREAM.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$[MessageMethodsDto.CONTROL_FINISHED_STREAM.ordinal()] = 3;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$[MessageMethodsDto.CONTROL_PREPARING_STREAM.ordinal()] = 4;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$[MessageMethodsDto.CONTROL_RESTARTEDSTREAMING.ordinal()] = 5;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$[MessageMethodsDto.CONTROL_STREAM_VIEWERS.ordinal()] = 6;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$[MessageMethodsDto.CONTROL_CONNECTED.ordinal()] = 7;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$[MessageMethodsDto.CONTROL_DISCONNECTED.ordinal()] = 8;
        // The third table labels only the two chat methods, send as 1 and receive as 2.
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$$ = new int[MessageMethodsDto.values().length];
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$$[MessageMethodsDto.CHAT_SEND.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$MessageMethodsDto$$[MessageMethodsDto.CHAT_RECEIVE.ordinal()] = 2;
        // Unlike the ChannelDto table in app.chat, this one leaves CONTROL, PRESENCE and
        // LIVESTREAM at 0. It labels CONTROL_V2, CHAT, PREVIEW_CARD and UPDATES as 1 to 4.
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto = new int[ChannelDto.values().length];
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto[ChannelDto.CONTROL_V2.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto[ChannelDto.CHAT.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto[ChannelDto.PREVIEW_CARD.ordinal()] = 3;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$ChannelDto[ChannelDto.UPDATES.ordinal()] = 4;
    }
}
