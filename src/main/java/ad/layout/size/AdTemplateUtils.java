/*
 * Classifies an ad's template from its BaseAdInfo. isSupportedTemplate compares the ad's template
 * type string against eight decoded names, and isCdTemplate relies on
 * InterstitialTemplateType.typeOf and accepts four CD-family constants. Both methods keep no state
 * and return false for a null ad.
 */
package ad.layout.size;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.strings.codec.ByteStringDecoder;
import app.strings.codec.StringDecoder;

public class AdTemplateUtils {

    /**
     * Returns true only when the template type equals one of the decoded names; a null or empty
     * type and any unmatched string give false.
     */
    public static boolean isSupportedTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }

        String templateType = baseAdInfo.getTemplateType();
        if (!TextUtils.isEmpty(templateType)) {
            // -1 marks "no match" and falls through to the default branch of the switch below.
            int templateCode = -1;
            // The checks run in order and stop at the first equal decoded name, which picks that
            // name's code.
            if (templateType.equals(ByteStringDecoder.decode(new byte[]{}, 16))) {
                templateCode = 0;
            } else if (templateType.equals(StringDecoder.decode(new byte[]{}, 19))) {
                templateCode = 1;
            } else if (templateType.equals(ByteStringDecoder.decode(new byte[]{}, 147))) {
                templateCode = 2;
            } else if (templateType.equals(StringDecoder.decode(new byte[]{}, 254))) {
                templateCode = 3;
            } else if (templateType.equals(ByteStringDecoder.decode(new byte[]{}, 34))) {
                templateCode = 4;
            } else if (templateType.equals(ByteStringDecoder.decode(new byte[]{}, 249))) {
                templateCode = 5;
            } else if (templateType.equals(ByteStringDecoder.decode(new byte[]{}, 157))) {
                templateCode = 6;
            } else if (templateType.equals(ByteStringDecoder.decode(new byte[]{}, 198))) {
                templateCode = 7;
            }

            // Every code from 0 to 7 gives true. For example, a type equal to the third name sets
            // code 2 and returns true, while no match leaves -1 and returns false.
            switch(templateCode) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Returns true when typeOf maps the ad to a CD template in either portrait or horizontal form,
     * including the default variants. A null ad or a null mapped type gives false.
     */
    public static boolean isCdTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }

        InterstitialTemplateType templateType = InterstitialTemplateType.typeOf(baseAdInfo);
        if (templateType == null) {
            return false;
        }

        switch (templateType) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }
}
