/*
 * Converts between device XML and the entity classes through one shared XStream instance. The
 * static block locks that instance down to null, primitives, String, collections, maps and
 * entity-package types, and registers annotated aliases. ToBean picks the result class from the
 * root element name, and toXml serializes any object after registering its annotations.
 */
package com.hikvision.cameralibrary.utils;

import com.hikvision.cameralibrary.entity.face.CreateFDLibList;
import com.hikvision.cameralibrary.entity.face.FDDescription;
import com.hikvision.cameralibrary.entity.face.FDSearchDescription;
import com.hikvision.cameralibrary.entity.face.FDSearchResult;
import com.hikvision.cameralibrary.entity.face.FaceInfo;
import com.hikvision.cameralibrary.entity.face.FaceLibConfig;
import com.hikvision.cameralibrary.entity.face.MatchElement;
import com.hikvision.cameralibrary.entity.face.ModelingStatus;
import com.hikvision.cameralibrary.entity.face.PersonInfoExtend;
import com.hikvision.cameralibrary.entity.face.PersonInfoExtendList;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.Map;

public class ParseUtil {
    /**
     * The static block configures this single instance, and toXml also changes it at runtime.
     */
    private static XStream xStream = new XStream(new DomDriver());
    static {
        // Denies every type first, then allows back only the listed kinds. Parsing XML that names
        // any other class fails.
        xStream.addPermission(NoTypePermission.NONE);
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xStream.allowTypes(new Class[]{String.class});
        xStream.allowTypeHierarchy(Collection.class);
        xStream.allowTypeHierarchy(Map.class);
        xStream.allowTypesByWildcard(new String[]{"com.hikvision.cameralibrary.entity.**"});
        // Skips elements that have no matching field, so responses with extra fields still parse.
        xStream.ignoreUnknownElements();
        // Registering these classes maps XML root element names to them, so ToBean's result type
        // depends on the root element.
        xStream.processAnnotations(FaceInfo.class);
        xStream.processAnnotations(FaceLibConfig.class);
        xStream.processAnnotations(CreateFDLibList.class);
        xStream.processAnnotations(FDDescription.class);

        xStream.processAnnotations(PersonInfoExtendList.class);
        xStream.processAnnotations(PersonInfoExtend.class);

        xStream.processAnnotations(FDSearchDescription.class);
        xStream.processAnnotations(FDSearchResult.class);
        xStream.processAnnotations(MatchElement.class);
        xStream.processAnnotations(ModelingStatus.class);

    }

    /**
     * Returns whichever registered class matches the root element, and callers must cast it.
     */
    public static Object ToBean(String xml) {
        return xStream.fromXML(xml);
    }

    /**
     * Registers the object's own annotations first so its aliases appear in the output. An
     * exception there is printed and serialization goes ahead.
     */
    public static String toXml(Object obj) {
        try {
            xStream.processAnnotations(obj.getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return xStream.toXML(obj);

    }



}
